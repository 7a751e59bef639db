/*
 * Prepares Android library archives for JVM tests: each AAR under target/aars/main and
 * target/aars/test is jetified unless it is an androidx or Material one, then unpacked, and its
 * class jars are extracted into target/classes or target/test-classes. Main AARs also give
 * manifest package names and resource folders, which feed one aapt run with the app's own
 * resources to produce R sources and a resource package. Last, the properties file Robolectric
 * reads is written, pointing at that package, the manifest and any assets.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** Jetifies and unpacks the AARs Maven copied to target/aars, runs aapt and writes Robolectric's test config. */
public class PrepareAars {
    static final Path TARGET = Path.of("target").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        // One jetifier processor is built from the default config and reused for every AAR that
        // needs it.
        Processor jet = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Base aapt command: -J receives the generated R sources, -F the packaged resources, and
        // the app's own res is the first -S folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", mk("generated-sources/r"), "-F", mk("android") + "/resources.ap_", "-S", "src/main/res"));
        // androidx and Material resource folders are held back to be passed after all others,
        // since aapt prefers the first -S match and these should lose any clash.
        List<String> last = new ArrayList<>();
        Set<String> pkgs = new LinkedHashSet<>();
        for (String kind : new String[] {"main", "test"}) {
            File[] aars = TARGET.resolve("aars/" + kind).toFile().listFiles();
            // A missing aars folder gives null, and that kind is skipped.
            if (aars == null) continue;
            // listFiles order is unspecified, so sorting keeps extraction and -S order the same on
            // every run.
            Arrays.sort(aars);
            Path out = TARGET.resolve(kind.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                String name = aar.getName().replaceAll("\\.aar$", "");
                boolean androidx = name.startsWith("androidx.") || name.startsWith("com.google.android.material");
                if (!androidx) {
                    File jetified = TARGET.resolve("aars/jetified/" + aar.getName()).toFile();
                    // Rewrites support-library references to androidx in a copy under
                    // aars/jetified, which is unpacked instead of the original.
                    jet.transform2(Set.of(new FileMapping(aar, jetified)), true, true);
                    aar = jetified;
                }
                Path unpacked = TARGET.resolve("aars/x/" + name);
                unzip(new FileInputStream(aar), unpacked);
                List<Path> jars = new ArrayList<>(List.of(unpacked.resolve("classes.jar")));
                if (Files.isDirectory(unpacked.resolve("libs"))) try (var libs = Files.list(unpacked.resolve("libs"))) { libs.forEach(jars::add); }
                // All jars of a kind unzip into one folder, so a later archive overwrites
                // same-named classes; a missing classes.jar is skipped.
                for (Path jar : jars) if (Files.exists(jar)) unzip(Files.newInputStream(jar), out);
                // Test AARs give classes only, no packages or resources.
                if (kind.equals("test")) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(unpacked.resolve("AndroidManifest.xml")));
                // Each package is kept once, in first-seen order, for --extra-packages so aapt
                // writes an R class in each.
                if (m.find()) pkgs.add(m.group(1));
                Path res = unpacked.resolve("res");
                if (!Files.isDirectory(res)) continue;
                try (var files = Files.walk(res)) {
                    // Only XML under folders whose name starts with values, such as values-v21, is
                    // checked, and a file is rewritten only if the pattern matched.
                    for (Path file : (Iterable<Path>) files.filter(path -> path.getParent().getFileName().toString().startsWith("values") && path.toString().endsWith(".xml"))::iterator) {
                        String xml = Files.readString(file), fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        if (!fixed.equals(xml)) Files.writeString(file, fixed);
                    }
                }
                if (androidx) last.add(res.toString()); else cmd.addAll(List.of("-S", res.toString()));
            }
        }
        for (String dir : last) cmd.addAll(List.of("-S", dir));
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
        // A nonzero aapt exit stops the run before any config is written.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path base = Path.of("").toAbsolutePath();
        String config = "android_resource_apk=" + TARGET.resolve("android/resources.ap_") + "\nandroid_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n";
        if (Files.isDirectory(base.resolve("src/main/assets"))) config += "android_merged_assets=" + base.resolve("src/main/assets") + "\n";
        // Under test-classes, Robolectric finds it on the test classpath as
        // com/android/tools/test_config.properties.
        Files.writeString(Path.of(mk("test-classes/com/android/tools"), "test_config.properties"), config);
    }

    static String mk(String dir) throws IOException {
        return Files.createDirectories(TARGET.resolve(dir)).toString();
    }

    /**
     * Extracts each file entry below to, creating parent folders and replacing existing files;
     * closing the zip stream also closes in.
     */
    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path target = to.resolve(entry.getName());
                if (entry.isDirectory()) continue;
                Files.createDirectories(target.getParent());
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** Jetifies and unpacks the AARs Maven copied to target/aars, runs aapt and writes Robolectric's test config. */
public class PrepareAars {
    static final Path T = Path.of("target").toAbsolutePath();

    public static void main(String[] a) throws Exception {
        Processor jet = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", mk("generated-sources/r"), "-F", mk("android") + "/resources.ap_", "-S", "src/main/res"));
        List<String> last = new ArrayList<>();
        Set<String> pkgs = new LinkedHashSet<>();
        for (String kind : new String[] {"main", "test"}) {
            File[] fs = T.resolve("aars/" + kind).toFile().listFiles();
            if (fs == null) continue;
            Arrays.sort(fs);
            Path out = T.resolve(kind.equals("main") ? "classes" : "test-classes");
            for (File f : fs) {
                String n = f.getName().replaceAll("\\.aar$", "");
                boolean ax = n.startsWith("androidx.") || n.startsWith("com.google.android.material");
                if (!ax) {
                    File j = T.resolve("aars/jetified/" + f.getName()).toFile();
                    jet.transform2(Set.of(new FileMapping(f, j)), true, true);
                    f = j;
                }
                Path d = T.resolve("aars/x/" + n);
                unzip(new FileInputStream(f), d);
                List<Path> jars = new ArrayList<>(List.of(d.resolve("classes.jar")));
                if (Files.isDirectory(d.resolve("libs"))) try (var s = Files.list(d.resolve("libs"))) { s.forEach(jars::add); }
                for (Path j : jars) if (Files.exists(j)) unzip(Files.newInputStream(j), out);
                if (kind.equals("test")) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(d.resolve("AndroidManifest.xml")));
                if (m.find()) pkgs.add(m.group(1));
                Path res = d.resolve("res");
                if (!Files.isDirectory(res)) continue;
                try (var s = Files.walk(res)) {
                    for (Path x : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))::iterator) {
                        String v = Files.readString(x), w = v.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        if (!w.equals(v)) Files.writeString(x, w);
                    }
                }
                if (ax) last.add(res.toString()); else cmd.addAll(List.of("-S", res.toString()));
            }
        }
        for (String r : last) cmd.addAll(List.of("-S", r));
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path base = Path.of("").toAbsolutePath();
        String p = "android_resource_apk=" + T.resolve("android/resources.ap_") + "\nandroid_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n";
        if (Files.isDirectory(base.resolve("src/main/assets"))) p += "android_merged_assets=" + base.resolve("src/main/assets") + "\n";
        Files.writeString(Path.of(mk("test-classes/com/android/tools"), "test_config.properties"), p);
    }

    static String mk(String dir) throws IOException {
        return Files.createDirectories(T.resolve(dir)).toString();
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName());
                if (e.isDirectory()) continue;
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

// Stand-in for MPAndroidChart (not served here): the legend, which the plain chart does not draw.
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}

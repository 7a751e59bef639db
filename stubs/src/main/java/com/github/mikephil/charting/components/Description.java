// Stand-in for MPAndroidChart (not served here): the chart's description, which the plain chart does not draw.
package com.github.mikephil.charting.components;

public class Description {
}

package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class MeasurementSample {
    public float alpha;
    public int red;
    public int green;
    public int blue;
    public float scale;
}

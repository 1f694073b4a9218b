package uz.shift.colorpicker;

/** Part of the colour picker stand-in (see LineColorPicker): told the colour a tap selected. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}

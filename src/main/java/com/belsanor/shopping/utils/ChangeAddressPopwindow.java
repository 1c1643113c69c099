/*
 * Shows three NumberPicker wheels (province, city, area) over a nested map read from an asset.
 * Changing an upper wheel rebuilds the ones below it and sets them to their first entry.
 * showCities always calls showAreas, and both read the currently picked names, so the province
 * wheel must hold values before either runs. setAddress turns the wheels in the same top-down
 * order, and the confirm button passes the picked names to the listener and dismisses.
 */
package com.belsanor.shopping.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker at the bottom of the screen: three wheels (province, city, area) over the region
 * list in assets/shop_regions.json; municipalities have districts as their cities and no areas.
 * "确定" hands the chosen names to the OnAddressCListener (the area is "" where there is none).
 */
public class ChangeAddressPopwindow extends PopupWindow {
    /**
     * Province to city to area list. LinkedHashMap keeps the JSON order, so each wheel lists names
     * in file order.
     */
    private final Map<String, Map<String, List<String>>> regions;
    private final NumberPicker provinceWheel, cityWheel, areaWheel;
    private OnAddressCListener listener;

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    public ChangeAddressPopwindow(Context context) {
        super(context);
        // Throws IllegalStateException when the asset is missing or unreadable, so construction
        // fails instead of showing empty wheels.
        regions = load(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button sure = new Button(context);
        sure.setText("确定");
        root.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) sure.getLayoutParams()).gravity = Gravity.END;
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(context, wheels);
        cityWheel = wheel(context, wheels);
        areaWheel = wheel(context, wheels);
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background, here fully transparent, lets a focusable PopupWindow close on
        // outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The province wheel must be filled before the listeners and showCities run, because they
        // read picked(provinceWheel). The asset needs at least one province for picked to find a
        // name.
        values(provinceWheel, new ArrayList<>(regions.keySet()));
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province replaces the city list and resets both the city and area wheels
                // to their first entry.
                showCities(0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showAreas(0);
            }
        });
        // Fills the city and area wheels for the first province shown.
        showCities(0);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The area's trim turns the single-space placeholder into "", so a region
                    // without areas reports an empty area.
                    listener.onClick(picked(provinceWheel), picked(cityWheel), picked(areaWheel).trim());
                }
                // Closes the popup even when no listener is set.
                dismiss();
            }
        });
    }

    /** Turns the wheels to the given names, where the list has them. */
    public void setAddress(String province, String city, String area) {
        // Each wheel is selected before the one below it is rebuilt from it. A name not in the
        // list leaves that wheel on its first entry. A null or blank area matches the placeholder
        // of a city without areas.
        select(provinceWheel, province);
        showCities(0);
        select(cityWheel, city);
        showAreas(0);
        select(areaWheel, area);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    private void showCities(int index) {
        // City names come from the map's own keys, so the lookups in showAreas find an entry for
        // the picked city.
        values(cityWheel, new ArrayList<>(regions.get(picked(provinceWheel)).keySet()));
        cityWheel.setValue(index);
        showAreas(0);
    }

    private void showAreas(int index) {
        List<String> areas = regions.get(picked(provinceWheel)).get(picked(cityWheel));
        List<String> shown = new ArrayList<>(areas);
        // A NumberPicker needs at least one displayed value, so an empty area list shows a single
        // space, which the confirm button trims away.
        if (shown.isEmpty()) {
            shown.add(" ");
        }
        values(areaWheel, shown);
        areaWheel.setValue(index);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void values(NumberPicker picker, List<String> names) {
        // Clearing the old names before changing the range keeps the picker from indexing the
        // previous array while min and max change; the new names are set only after the range fits
        // them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // For example, 3 names give the range 0 to 2.
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
    }

    private static String picked(NumberPicker picker) {
        // Returns the shown string at the wheel's current value, including the placeholder space.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private static void select(NumberPicker picker, String name) {
        String[] names = picker.getDisplayedValues();
        for (int i = 0; i < names.length; i++) {
            // Compares trimmed names, and a null name counts as "". There is no break, so with
            // duplicate names the last match is selected.
            if (names[i].trim().equals(name == null ? "" : name.trim())) {
                picker.setValue(i);
            }
        }
    }

    private static Map<String, Map<String, List<String>>> load(Context context) {
        // Try-with-resources closes the reader after parsing or on failure, and UTF-8 decodes the
        // asset's text.
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open("shop_regions.json"), "UTF-8")) {
            // The TypeToken names LinkedHashMap at both levels, so Gson builds ordered maps
            // instead of its default map type.
            return new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
            }.getType());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

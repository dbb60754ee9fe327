/*
 * Checks every listed generated view binding of this package by inflating it under a Material
 * Components theme. Each name gets Binding appended and is loaded by reflection, then its static
 * inflate(LayoutInflater) is called. A binding without that method is called through
 * inflate(LayoutInflater, ViewGroup) with a fresh FrameLayout parent. A failure inside inflate is
 * rethrown as an AssertionError carrying the binding's simple name and the real cause, while a
 * name with no class fails with ClassNotFoundException.
 */
package com.app.realtimetracker.databinding;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;

/**
 * Inflates every binding class of this package through its own inflate method, so a layout that
 * lacks a view its binding looks up (or holds it with another class) fails with the binding's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Names without the Binding suffix; adding a layout to the check means adding its binding's
     * name here.
     */
    private static final String[] BINDINGS = {
            "About", "AccountInfoLayout", "Acctest", "AlertCustomTitle", "AlertMessage", "AlertMessageOk",
            "AlertMessageYesno", "AppBar", "BtnsWidget", "ChaanelsActivityLayout",
            "ChannelMessageActivityLayout", "CheckListRow", "CheckappLayout", "CheckedListRow",
            "CheckedListRowHint", "Checkstatefragment", "CustomCheckbox", "CustomChooser", "CustomChooserRow",
            "CustomList", "CustomPreferenceAlert", "CustomPreference", "DateTimeRow", "Datetimedlg",
            "DlgEdittext", "DlgListWithApply", "DlgTwoButtons", "EditWifiLayout", "EventRecyclerItemLayout",
            "FileActivityLayout", "FilemanagerLayout", "FirstRunActivityLayout", "FirstRunDlgLayout",
            "FragmentMapLayout", "FriendItemLayout", "FullScreenChartLayout", "ImeiPref", "Instruction",
            "LinkEditHeader", "LinkForm", "LinkHeader", "LinkListRow", "ListItem", "ListRow", "MainPort",
            "MapLayersDlgLayout", "Mapslist", "NavHeaderMain", "Odometrfragment", "ParamsFragmentLayout",
            "Passwddlg", "PermissionActivityLayout", "ServerSettingsLayout", "SettingsActivity",
            "SettingsExport", "ShareSettingsLayout", "Smspreview", "SosWidget", "Sosfragment",
            "UpdateHelpLayout", "UpdateLayout", "Web", "WidgetCustomtext", "WifiActivityLayout", "WifiHeader",
            "WifiListItem"};

    @Test
    public void everyBindingFindsAllItsViews() throws Exception {
        // The Material theme lets layouts that use Material Components widgets inflate.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (String name : BINDINGS) {
            Class<?> binding = Class.forName(getClass().getPackage().getName() + "." + name + "Binding");
            try {
                try {
                    binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException mergeLayout) {
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(ctx));
                }
            } catch (InvocationTargetException e) {
                // The reflective call wraps the binding's own exception, so its cause is unwrapped
                // to report the layout problem.
                throw new AssertionError(binding.getSimpleName() + ": " + e.getCause(), e.getCause());
            }
        }
    }
}

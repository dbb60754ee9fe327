/*
 * Shows a map with the tracker's newest stored location and today's recorded track, and lets the
 * user choose among online raster layers and offline mapsforge files. onCreateView builds the map
 * view, and initMap picks its tile provider from the stored "map_layer_type" preference. setValues
 * then loads locations on a background thread and hands them to drawPath, which splits the track
 * into polylines at start points and fills the marker's info window with distance, time, speed and
 * altitude. Touch handling, the recentre button, the loader and two timers share the marker and
 * the centerOnDevice flag: dragging the map stops auto-centring for 20 seconds. The layer dialog,
 * the storage permission result and the settings screen all lead back into initMap.
 */
package com.app.rtt.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.dao.LocationDao;
import com.app.rtt.dao.LocationDatabase;
import com.app.rtt.dao.LocationHistory;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.SettingsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.reader.MapFile;
import org.osmdroid.config.Configuration;
import org.osmdroid.mapsforge.MapsForgeTileProvider;
import org.osmdroid.mapsforge.MapsForgeTileSource;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.ScaleBarOverlay;

/**
 * Fragment that owns the map view and the location marker. The layer ids below are also the values
 * stored under "map_layer_type", and initMap depends on their order.
 */
public class MapFragment extends Fragment {
    /**
     * Ids 0 to 8 are online raster layers handled by setTile, and MAP_BING (9) and MAP_OFFLINE
     * (10) take their own branches in initMap. Because initMap tests map_layer < MAP_BING, a new
     * raster layer needs an id below 9.
     */
    public static final int MAP_ONLINE = 0;
    public static final int DE_ONLINE = 1;
    public static final int HOT_ONLINE = 2;
    public static final int FR_ONLINE = 3;
    public static final int OTM_ONLINE = 4;
    public static final int CYCL_ONLINE = 5;
    public static final int HYDDA_ONLINE = 6;
    public static final int STAMEN_ONLINE = 7;
    public static final int CARTO_ONLINE = 8;
    public static final int MAP_BING = 9;
    public static final int MAP_OFFLINE = 10;

    private View mView;
    private FloatingActionButton layerButton;
    private FloatingActionButton hidePointButton;
    private FloatingActionButton centerButton;
    private LocationDatabase db;
    /**
     * Colour given to every polyline of the track; setValues passes it into drawPath.
     */
    private int curTrackColor = Color.parseColor("#058CFF");
    /**
     * Pending task that hides the zoom buttons, or null when none is scheduled. The touch handler
     * checks for null so that only one hide is queued at a time.
     */
    private Timer zoom_timer;
    private boolean isAutoZoom = true;
    /**
     * Pending task that sets centerOnDevice back to true 20 seconds after the user moves the map.
     * The task clears this field itself, and onPause cancels and clears it.
     */
    private Timer returnTrackerTimer;
    /**
     * True while the layer dialog should be shown. onCreateView reopens the dialog when this is
     * set, and cancelling the dialog leaves it true.
     */
    private boolean selectMap = false;
    /**
     * Layer id stored before the latest choice in the layer dialog. It is written back to
     * preferences when storage permission is refused or the map-download dialog is cancelled.
     */
    private int oldMapLayer = 0;
    /**
     * Mirrors the "track_show" preference. While it is false, setValues skips drawPath and the
     * track stays off the map.
     */
    private boolean isShowPoints = true;
    /**
     * Today's locations, filled on a background thread by setValues and read on the main thread by
     * drawPath and the show-track button.
     */
    private List<LocationDao.LocationFull> locationList;
    /**
     * Newest stored location, used to place the marker. It is null when the store has none, and
     * then setValues falls back to setMapCenter.
     */
    private LocationHistory location;
    private Marker chartMarker;
    /**
     * Marker for the tracker's position, created by whichever of setMapCenter or setValues first
     * has a position. Its title and snippet carry the track summary written by drawPath and
     * cleared by removeTrack.
     */
    Marker myLocation;
    /**
     * Map scroll offset read at each finger lift. It is compared against 30 to tell a drag from a
     * tap.
     */
    float dx = 0, dy = 0;
    private ProgressBar progress;
    private ZoomControls zoomControls;
    private TextView noDataText;
    private MapView mapView;
    private SharedPreferences settings;
    MapController mapController;
    private final String Tag = this.getClass().getName();

    /**
     * Inflates the layout, configures osmdroid and the tile layer before the map is attached,
     * wires the touch, zoom, centre, layer and show-track controls, and starts a first data load.
     * The map view is created in code and is added to its frame only after initMap, setMapCenter
     * and setValues have run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_map_layout, container, false);

        // Turns on the compat path for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        db = App_Application.getInstance().getDatabase();

        noDataText=mView.findViewById(R.id.nodata_text);
        layerButton=mView.findViewById(R.id.layer_button);
        hidePointButton=mView.findViewById(R.id.point_fab);
        centerButton=mView.findViewById(R.id.center_fab);
        // The progress bar id comes from a separate library's resource class, not from this app's
        // R.
        progress=mView.findViewById(com.lorvito.updater.R.id.progress);
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());

        FrameLayout frameView=mView.findViewById(R.id.map_view);

        mapView = new MapView(getContext());

        // osmdroid needs its user agent set and its configuration loaded from preferences before
        // initMap builds a tile provider. setOsmCache, called from initMap, may then replace the
        // base and tile cache paths that were just loaded.
        Configuration.getInstance().setUserAgentValue("com.app.realtimetracker");
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));

        // Must run after mapView exists. mapController is only taken further down, so nothing in
        // initMap's synchronous path may depend on it.
        initMap();

        zoomControls= mView.findViewById(R.id.zoomcontrols);
        // The zoom buttons stay hidden until the map is touched, and HideZoomTask hides them
        // again.
        zoomControls.setVisibility(View.GONE);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapController.zoomIn();
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapController.zoomOut();
            }
        });

        // Scale bar drawn with a thin line and small text. It is added before the marker and the
        // track, so it sits under them in the overlay list.
        ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mapView);
        scaleBarOverlay.setLineWidth(1);
        scaleBarOverlay.setTextSize(11);

        mapView.getOverlays().add(scaleBarOverlay);

        // Assigned after initMap, and before setMapCenter and the listeners below that use it.
        mapController = (MapController) mapView.getController();
        // With a marker, posts a zoom to level 16 on its position and turns auto-centring back on.
        // Without a marker it falls back to setMapCenter, which uses the last saved coordinates.
        // centerOnDevice is the field declared after initMap.
        centerButton.setOnClickListener(view -> {
            if(myLocation != null)
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        mapController.zoomTo(16);
                        mapController.animateTo(myLocation.getPosition());
                        mapController.setCenter(myLocation.getPosition());
                        centerOnDevice = true;
                    }
                });
            else
                setMapCenter();
        });

        // On finger down, cancels any pending hide and shows the zoom buttons. On finger up,
        // schedules their hide after 3 seconds and may restart the return-to-tracker timer. Every
        // event is still passed on to the map, so panning and pinching keep working.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (zoom_timer != null) {
                            zoom_timer.cancel();
                            zoom_timer = null;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zoomControls.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case MotionEvent.ACTION_UP:
                        // Schedules only when no hide is pending. HideZoomTask clears zoom_timer
                        // on the main thread when it fires, so the next lift can schedule again.
                        if (zoom_timer == null) {
                            zoom_timer = new Timer();
                            zoom_timer.schedule(new MapFragment.HideZoomTask(), 3000);
                        }

                        // The map's scroll offset is read at lift time. An offset beyond 30 in
                        // either axis counts as a deliberate move away from the tracker.
                        dx=mapView.getMapScrollX();
                        dy=mapView.getMapScrollY();

                        // For example, a scroll of (45, 10) turns auto-centring off, while (20,
                        // -25) leaves the flag as it was.
                        if(Math.abs(dx)>30||Math.abs(dy)>30){
                            centerOnDevice=false;
                        }

                        // Runs whenever auto-centring is off, including after an earlier drag.
                        // Cancelling first makes each lift restart the full 20 seconds rather than
                        // queue a second timer.
                        if(!centerOnDevice){
                            if (returnTrackerTimer != null) {
                                returnTrackerTimer.cancel();
                                returnTrackerTimer=null;
                            }
                            if (returnTrackerTimer == null) {
                                returnTrackerTimer = new Timer();
                                returnTrackerTimer.schedule(new MapFragment.ReturnToObject(), 20000);
                            }
                        }
                        break;
                }
                // The map's own handler decides the return value, so consuming the event here does
                // not block map gestures.
                return mapView.onTouchEvent(motionEvent);
            }
        });
        // Centres on the saved coordinates at once. setValues then loads data and, while
        // centerOnDevice holds, re-centres on the newest stored point.
        setMapCenter();
        setValues();

        // The map view joins the layout only after its tile source, overlays and centre are set.
        frameView.addView(mapView);

        layerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMapLayer();
            }
        });

        // Reopens the layer dialog when the view is rebuilt for this fragment instance while
        // selectMap is still true, for example after the dialog was cancelled.
        if(selectMap){
            selectMapLayer();
        }

        // The button icon and isShowPoints start from the saved "track_show" preference, which
        // defaults to shown.
        if(settings.getBoolean("track_show", true)){
            hidePointButton.setImageResource(R.drawable.ic_track_show);
            isShowPoints=true;
        }else{
            hidePointButton.setImageResource(R.drawable.ic_track_hide);
            isShowPoints=false;
        }

        // Hiding removes the polylines at once. Showing succeeds only when a non-empty list has
        // been loaded, and then redraws through setValues; otherwise a toast reports no data and
        // the state stays hidden. The marker's info window is closed in both cases, since its text
        // may no longer match the map.
        hidePointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowPoints){
                    hidePointButton.setImageResource(R.drawable.ic_track_hide);
                    isShowPoints=false;
                    // commit writes synchronously, so the preference is stored before the track is
                    // removed.
                    settings.edit().putBoolean("track_show", isShowPoints).commit();
                    removeTrack();
                }else{
                    if (locationList !=null && locationList.size()!=0) {
                        hidePointButton.setImageResource(R.drawable.ic_track_show);
                        isShowPoints=true;
                        settings.edit().putBoolean("track_show", isShowPoints).commit();
                        setValues();
                    }else{
                        CustomTools.ShowToast(getContext(), getString(R.string.nodata_caption));
                    }
                }
                if (myLocation != null)
                    myLocation.closeInfoWindow();
                mapView.invalidate();
            }
        });

        return mView;
    }

    /**
     * Points osmdroid's base path and tile cache at the map folder, by default "osmdroid" under
     * external storage, but only while write permission is held. On the newer storage API, the
     * picked document folder must list a "tiles" directory, and mapFolder/tiles must exist and be
     * readable and writable on disk; otherwise osmdroid keeps its defaults. On the older API the
     * folder only needs write access, and a warning dialog appears when it lacks it.
     */
    private void setOsmCache(){
        String mapFolder=settings.getString("pref_map_folder", Environment.getExternalStorageDirectory().getAbsolutePath()+"/osmdroid");
        Logger.v(Tag, "osm path: "+Configuration.getInstance().getOsmdroidBasePath(), false);
        Logger.v(Tag, "osm path tile: "+Configuration.getInstance().getOsmdroidTileCache(), false);

        if (CustomTools.check_permission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (FileUtils.isNewApiRequired()) {
                String path=FileUtils.getMapStorage(requireContext());
                if(path.length()!=0) {
                    Uri uri = Uri.parse(path);
                    DocumentFile documentFile = DocumentFile.fromTreeUri(requireContext(), uri);
                    if (documentFile!=null && documentFile.canRead()) {
                        boolean isCache = false;
                        DocumentFile[] file_list = documentFile.listFiles();
                        if (file_list != null) {
                            for (DocumentFile cachePath : file_list) {
                                if (cachePath.getName().contains("tiles")) {
                                    if (cachePath.isDirectory()) {
                                        File directory = new File(mapFolder + "/tiles");
                                        if (directory.exists() && directory.canRead() && directory.canWrite()) {
                                            isCache = true;
                                        }
                                        // Stops at the first directory whose name contains
                                        // "tiles", whether or not the on-disk check above passed.
                                        break;
                                    }
                                }
                            }
                        }

                        if (isCache) {
                            Configuration.getInstance().setOsmdroidBasePath(new File(mapFolder));
                            Configuration.getInstance().setOsmdroidTileCache(new File(mapFolder + "/tiles"));
                        }
                    }
                }
            } else {
                //Check write access in map folder
                if (CustomTools.is_write_access(mapFolder)) {
                    Configuration.getInstance().setOsmdroidBasePath(new File(mapFolder));
                    Configuration.getInstance().setOsmdroidTileCache(new File(mapFolder + "/tiles"));
                } else {
                    showAlert(getString(R.string.map_folder_error));
                }
            }
            Logger.v(Tag, "New osm path: " + Configuration.getInstance().getOsmdroidBasePath(), false);
            Logger.v(Tag, "New osm path tile: " + Configuration.getInstance().getOsmdroidTileCache(), false);
        }
    }

    /**
     * Warning dialog with the given message. Its OK button only dismisses it.
     */
    private void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.warning_title));
        builder.setMessage(message);
        builder.setPositiveButton(getString(com.app.lgtregistration.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the map's tile provider from the stored layer id. It resets to a basic provider,
     * then gives ids below MAP_BING a raster source from setTile, gives MAP_BING the Bing source,
     * and swaps in a mapsforge provider over the found .map files for MAP_OFFLINE. It ends by
     * setting the interaction flags that every layer shares. Callers are onCreateView,
     * onActivityResult, the layer dialog, showMapsForge and the download dialog's cancel handler.
     */
    private void initMap(){
        int map_layer=settings.getInt("map_layer_type", MAP_ONLINE);

        setOsmCache();

        // Zoom 3 is the widest view allowed for every layer.
        mapView.setMinZoomLevel(3.0);
        // A fresh basic provider on each call, so switching back from the offline layer replaces
        // the mapsforge provider set by an earlier call.
        mapView.setTileProvider(new MapTileProviderBasic(getContext()));
        // For example, id 4 takes this branch and gets the OpenTopoMap source, while ids 9 and 10
        // skip it.
        if(map_layer < MAP_BING){
            setTile(mapView, map_layer);
            mapView.setMaxZoomLevel(19.9);
        }

        if(map_layer == MAP_BING) {
            setBingTile(getActivity(), mapView);
            // Bing tiles are drawn at their own pixel size rather than scaled to screen density.
            mapView.setTilesScaledToDpi(false);
            mapView.setMaxZoomLevel(19.9);
        }

        if(map_layer == MAP_OFFLINE){
            if (CustomTools.check_permission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String mapsforgeFolder = settings.getString("pref_mapsforge_folder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/rtt");
                // mapsforge needs its Android graphic factory before any render theme or tile
                // source is created.
                AndroidGraphicFactory.createInstance(requireActivity().getApplication());
                AssetsRenderTheme mapTheme = null;
                // When the theme fails to load, mapTheme stays null and the error is logged. The
                // null is then handed to createFromFiles below.
                try {
                    mapTheme = new AssetsRenderTheme(getActivity().getAssets(), "mapsforge/", "osmarender.xml");
                } catch (Exception e) {
                    Logger.e("MapFragment", e.getMessage() , false);
                }

                // On the newer storage API, files are reached through the document tree of the
                // folder the user picked. Each .map entry is parsed as a MapFile, and only entries
                // that parse become part of the tile source.
                if(FileUtils.isNewApiRequired()) {
                    String path = FileUtils.getMapsForgeStorage(requireContext());

                    // An empty stored path means no folder has been picked yet, so
                    // downloadMapDialog points the user to the settings screen.
                    if(path.length()==0){
                        downloadMapDialog(R.string.mapsforge_scoped_empty_message);
                    }else{
                        Uri uri = Uri.parse(path);
                        DocumentFile documentFile = DocumentFile.fromTreeUri(requireContext(), uri);
                        Logger.v(Tag, "Found file " + uri.getPath() + " path: " + FileUtils.getFullPathFromTreeUri(requireContext(), uri), true);

                        if(documentFile!=null && documentFile.exists() && documentFile.canRead()) {
                            Logger.v(Tag, "Mapsforge folder access granted", true);
                            DocumentFile[] file_list = documentFile.listFiles();

                            Logger.v(Tag, "Mapsforge folder access granted.", true);
                            // Counts only map files that parsed, not every .map entry listed.
                            int files = 0;
                            if(file_list!=null) {
                                List<File> mapFileList=new ArrayList<>();
                                FileInputStream inputStream = null;
                                for (DocumentFile file : file_list) {
                                    if (file.canRead() && file.getName().toLowerCase().endsWith(".map")) {
                                        try {
                                            inputStream= (FileInputStream) requireActivity().getContentResolver().openInputStream(file.getUri());
                                            // MapFile reads the file's header, so an unreadable map lands in the catch.
                                            new MapFile(inputStream).close();
                                            // osmdroid's tile source takes files, so the map's path in the folder is passed on.
                                            mapFileList.add(new File(FileUtils.getFullPathFromTreeUri(requireContext(), uri), file.getName()));
                                            files++;
                                            Logger.v(Tag, "Found file " + file.getName() + " with size " + file.length() + " URI " + file.getUri().getLastPathSegment() + ". File loaded", true);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                            try {
                                                if (inputStream != null) inputStream.close();
                                            } catch (IOException ignored) {
                                            }
                                            Logger.v(Tag, "Found file " + file.getName() + " with size " + file.length() + " URI " + file.getUri().getLastPathSegment() + ". File corrupted", true);
                                        }
                                    }
                                }
                                Logger.v(Tag, "Loaded " + files + " map files.", true);
                                // For example, three .map entries of which one fails to parse give
                                // files = 2 and a tile source over the two good files. If none
                                // parse, the download dialog opens instead.
                                if(files!=0) {
                                    File[] mapFiles = mapFileList.toArray(new File[mapFileList.size()]);
                                    MapsForgeTileSource mFTS = MapsForgeTileSource.createFromFiles(mapFiles, mapTheme, "osmarender.xml");

                                    MapsForgeTileProvider provider = new MapsForgeTileProvider(new SimpleRegisterReceiver(getContext()), mFTS, null);
                                    provider.clearTileCache();
                                    mapView.setTileProvider(provider);
                                }else{
                                    downloadMapDialog(R.string.map_nofiles_message);
                                }
                            } else {
                                downloadMapDialog(R.string.map_nofiles_message);
                            }
                        }else{
                            downloadMapDialog(R.string.mapsforge_scoped_empty_message);
                        }
                    }
                }else{
                    // On the older API, .map files are listed directly from the folder on disk,
                    // and the tile source is built with no per-file check beforehand.
                    Set<File> mapFiles=findMapFiles(mapsforgeFolder);
                    // With no map files found, the download dialog is shown.
                    if(mapFiles.size()==0){
                        downloadMapDialog(R.string.map_nofiles_message);
                    }

                    File[] files=mapFiles.toArray(new File[mapFiles.size()]);

                    try {
                        if (!FileUtils.isNewApiRequired()) {
                            MapsForgeTileSource mFTS = MapsForgeTileSource.createFromFiles(files, mapTheme, "osmarender.xml");
                            MapsForgeTileProvider provider = new MapsForgeTileProvider(new SimpleRegisterReceiver(getContext()), mFTS, null);
                            provider.clearTileCache();
                            mapView.setTileProvider(provider);
                        }
                    } catch (RuntimeException e) {
                        Logger.v(Tag, e.toString(), false);
                        int fileCount = 0;

                        try {
                            // Open each file separately to find the one that fails
                            for (int i = 0; i < files.length; i++) {
                                fileCount = i;
                                new MapFile(files[i]);
                            }
                        } catch (RuntimeException ee) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Panel));
                            builder.setTitle(getString(R.string.error));
                            // The exception message is split on colons, and its second piece is
                            // read as a byte count and turned into whole megabytes. For example, a
                            // message ending in ": 5242880" gives 5 Mb, while a missing or
                            // non-numeric piece leaves size at 0 and the shorter message is used.
                            String[] s = ee.getMessage().split(":");
                            long size = 0;
                            try {
                                size = Long.valueOf(s[1].trim()) / 1048576;
                            } catch (RuntimeException eee) {
                            }
                            if (size != 0) {
                                builder.setMessage(files[fileCount].getName() + "\n" + getString(R.string.map_load_error) + " " + String.valueOf(size) + " Mb\n" + getString(R.string.map_question_error));
                            } else {
                                builder.setMessage(files[fileCount].getName() + "\n" + getString(R.string.map_load1_error) + " " + getString(R.string.map_question_error));
                            }

                            // Yes deletes the failing map file and closes the activity. No only
                            // closes the activity.
                            final File failedMap = files[fileCount];
                            builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    failedMap.delete();
                                    getActivity().finish();
                                }
                            });

                            builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });

                            builder.show();
                        }
                    }
                }
            }else{
                settings.edit().putInt("map_layer_type", MAP_ONLINE).commit();
                initMap();
            }
        }

        // Applies to every layer: tiles may be fetched over the network, the map's built-in zoom
        // buttons are off in favour of zoomControls, and pinch zoom is on.
        mapView.setUseDataConnection(true);
        mapView.setBuiltInZoomControls(false);
        mapView.setClickable(true);
        mapView.setMultiTouchControls(true);
    }

    /**
     * When true, each data load in setValues re-centres the map on the newest location. A drag
     * past the threshold clears it, and ReturnToObject (on a timer thread) or the centre button
     * sets it again.
     */
    boolean centerOnDevice=true;

    /**
     * Returns the .map files directly inside the given folder, or an empty set when the folder
     * does not exist.
     */
    public static Set<File> findMapFiles(String pathS) {
        Set<File> tempSet = new HashSet<>();
        File path=new File(pathS);
        if (path.exists()) {
            tempSet.addAll(scan(path));
        }
        return tempSet;
    }

    /**
     * Request code for the settings screen opened in map mode. On its result, initMap runs again
     * so that changed map settings are read.
     */
    public static int SETTINGS_MAP=1001;

    /**
     * After the settings screen, the map is rebuilt. After the permission screen, a refusal stores
     * the layer that was active before the offline choice but does not rebuild the map; a grant
     * continues with showMapsForge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==SETTINGS_MAP){
            initMap();
        }
        if(requestCode == WRITE_MAP_REQUEST){
            if (!CustomTools.check_permission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.v("MapFragment", "Permission WRITE_EXTERNAL_STORAGE not granted", false);
                settings.edit().putInt("map_layer_type", oldMapLayer).commit();
            }else {
                Logger.v("MapFragment", "Permission WRITE_EXTERNAL_STORAGE granted", false);
                showMapsForge();
            }
        }
    }

    /**
     * Request code for the storage permission screen started from the layer dialog.
     */
    private static final int WRITE_MAP_REQUEST = 1000;

    /**
     * Panel dialog explaining why offline maps cannot be used, with a single button that opens the
     * settings screen in map mode. When a settings password is stored, it must be entered first.
     * Cancelling restores oldMapLayer and rebuilds the map; oldMapLayer is MAP_ONLINE unless the
     * layer dialog recorded another id.
     */
    private void downloadMapDialog(int text_id) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_two_buttons, null, false);

        final Dialog dlg = new Dialog(getActivity(), android.R.style.Theme_Panel);

        // The visible display frame is read through the new dialog's window and used below to size
        // the dialog by orientation.
        Rect displayRectangle = new Rect();
        Window window = dlg.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dlg.setContentView(layout);

        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);

        int orientation = this.getResources().getConfiguration().orientation;

        // For example, a 2000x1000 visible frame in landscape gives a 1400x800 dialog, and a
        // 1000x2000 frame in portrait gives 900x1000. Any other orientation keeps the default
        // size.
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.height() * 0.8f));
        } else if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.5f));
        }

        // With the cancel button hidden and outside touches ignored, the back key is the only way
        // to cancel, and that runs the cancel listener below.
        dlg.findViewById(R.id.cancel_btn_dlg).setVisibility(View.GONE);

        Button btnOk = dlg.findViewById(R.id.apply_btn_dlg);
        btnOk.setText(getString(R.string.map_settings_go_text));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a password set, this dialog is dismissed before the password prompt. The
                // settings screen opens only after a correct password; a wrong one only shows a
                // toast.
                if (!settings.getString("pref_passwd", "").equals("")) {
                    dlg.dismiss();
                    SettingsActivity.enterPropertiesPasswordDlg(getActivity(), new SettingsActivity.OnSettingsPasswordInputListener() {
                        @Override
                        public void onPasswordCancel() {

                        }

                        @Override
                        public void onPasswordInput(boolean password_is_correct) {
                            if (password_is_correct) {
                                Intent intent = new Intent(getContext(), SettingsActivity.class);
                                intent.putExtra("mode", 11);
                                startActivityForResult(intent, SETTINGS_MAP);
                            } else {
                                CustomTools.ShowToast(getContext(), getString(R.string.pref_passwd_not_correct));
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    intent.putExtra("mode", 11);
                    startActivityForResult(intent, SETTINGS_MAP);
                    dlg.dismiss();
                }
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Undoes the layer choice that led here and rebuilds the map with it.
                settings.edit().putInt("map_layer_type", oldMapLayer).commit();
                initMap();
            }
        });

        ((TextView)dlg.findViewById(R.id.caption_text)).setText(getString(text_id));

        dlg.show();
    }

    /**
     * Runs on the timer's thread 20 seconds after the last drag. It turns auto-centring back on,
     * which takes effect at the next setValues load, and clears its own timer reference.
     */
    private class ReturnToObject extends TimerTask {
        @Override
        public void run() {
            centerOnDevice=true;
            returnTrackerTimer=null;
        }
    }

    /**
     * Fires 3 seconds after a finger lift. It hides the zoom buttons and clears zoom_timer on the
     * main thread, and does nothing once the fragment has no activity.
     */
    private class HideZoomTask extends TimerTask {
        @Override
        public void run() {
            Logger.v("MapFragment", "Timer Task enabled", false);
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zoom_timer = null;
                        zoomControls.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Lists the entries of one folder whose names end in ".map", ignoring case, without descending
     * into subfolders. A path that is not a readable directory makes listFiles return null, which
     * gives an empty list.
     */
    public static Collection<? extends File> scan(File path) {
        List<File> tempList = new ArrayList<>();

        File[] files = path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().toLowerCase().endsWith(".map")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                tempList.add(files[i]);
            }
        }
        return tempList;
    }

    /**
     * Sets the Bing tile source in the aerial-with-labels style on the given map. Any exception is
     * logged, and the map then keeps its earlier source.
     */
    public static void setBingTile(Context context, MapView map_view){
        try{
            String imagerySet="AerialWithLabels";

            // Repeats the default locale's three-letter language code on both sides of a dash, for
            // example "eng-eng".
            String mapLang=Locale.getDefault().getISO3Language()+"-"+Locale.getDefault().getISO3Language();

            BingMapTileSource bingMapTileSource = new BingMapTileSource(mapLang);
            BingMapTileSource.retrieveBingKey(context);
            bingMapTileSource.setStyle(imagerySet);
            map_view.setTileSource(bingMapTileSource);
        }catch(Exception e){
            Logger.e("set bing tile", "", e, false);
            return;
        }
    }

    /**
     * Switches the layer in place. Bing tiles keep their own pixel size, other sources are scaled
     * to screen density, and the map is then redrawn.
     */
    private void setMapTile(ITileSource new_tile, boolean is_bing) {
        if (is_bing) {
            setBingTile(getActivity(), mapView);
            mapView.setTilesScaledToDpi(false);
        }else{
            mapView.setTileSource(new_tile);
            mapView.setTilesScaledToDpi(true);
        }
        mapView.invalidate();
    }

    /**
     * Saves the zoom level, and the centre's latitude under "x" and its longitude under "y".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("zoomlevel", mapView.getZoomLevelDouble());
        outState.putDouble("x", mapView.getMapCenter().getLatitude());
        outState.putDouble("y", mapView.getMapCenter().getLongitude());
    }

    /**
     * Takes every Polyline off the map and resets the marker to its plain title with an empty
     * snippet, so the info window no longer shows the track summary.
     */
    private void removeTrack(){
        for(Overlay polyline:mapView.getOverlays()){
            if(polyline instanceof Polyline) {
                mapView.getOverlays().remove(polyline);
            }
        }
        if(myLocation!=null) {
            myLocation.setTitle(getString(org.osmdroid.bonuspack.R.string.my_location));
            myLocation.setSnippet("");
        }
        mapView.invalidate();
    }

    /**
     * Redraws the track from the given locations in list order. The loop sums distance between
     * valid points within each part, sums time gaps between neighbours, counts valid points and
     * starts a new polyline at each start flag. The marker's info window then shows these totals
     * along with speed and altitude from maxMinValues.
     */
    public void drawPath(final List<LocationDao.LocationFull> locations,
                         int trackColor,
                         String nameTrack,
                         LocationDao.MaxMinValues maxMinValues,
                         LocationDao.MaxMinValues maxMinValuesAll) {
        GeoPoint current_coords;
        double distanceAll = 0;
        double totalTimeAll = 0;
        double gpsDistance=0;

        // start_time and stop_time give the session span that is shown when it exceeds the summed
        // gaps. A stop of 0 measures the span up to the current time.
        long start=settings.getLong("start_time", 0);
        long stop=settings.getLong("stop_time", 0);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        LocationDao.LocationFull locationLast = null;
        Logger.v("MapFragment", "Draw track.", false);
        // The track drawn before is taken off first, so redraws do not pile up polylines.
        removeTrack();
        if (locations != null && locations.size()!=0) {
            Polyline line = new Polyline();

            List<GeoPoint> geoPointList = new ArrayList<>();

            int valid_points = 0;
            // Element 0 adds no distance or time, as no element comes before it, but is drawn and
            // counted like any other.
            for (int i = 0; i < locations.size(); i++) {
                current_coords = new GeoPoint(locations.get(i).latitude, locations.get(i).longitude);

                // This is seeded with the first point and again with each start point, so the
                // first distance step of each part is zero.
                if (locationLast == null || locations.get(i).isStart) {
                    locationLast = locations.get(i);
                }

                // Distance counts only valid, non-start points after the first, measured from the
                // last valid point of the same part, so invalid points are bridged rather than
                // added. For example, A, B (invalid), C adds the distance from A to C. gpsDistance
                // adds only the steps whose previous point has a non-negative date.
                if(i>0 && !locations.get(i).isStart) {
                    if (locations.get(i).isValid) {
                        if (locationLast != null) {
                            distanceAll += Commons.distanceBetween(locationLast.latitude, locationLast.longitude, locations.get(i).latitude, locations.get(i).longitude);
                            if (locationLast.date >= 0) {
                                gpsDistance += Commons.distanceBetween(locationLast.latitude, locationLast.longitude, locations.get(i).latitude, locations.get(i).longitude);
                            }
                        }
                        locationLast = locations.get(i);
                    }
                    // Time is added for every non-start point, valid or not, as the gap from the
                    // previous list element. The gap ending at a start point is skipped, so pauses
                    // between parts are left out. For example, dates 0, 10000 and 25000 with no
                    // start flags sum to 25000.
                    totalTimeAll += (locations.get(i).date - locations.get(i - 1).date);

                }

                // Counts points that are drawn, which are the valid ones, for the summary's last
                // line.
                if (locations.get(i).isValid) {
                    valid_points++;
                }

                // A start flag closes the current polyline, if it has points, and opens a new
                // one, so separate parts of the track are never joined by a line. The start point
                // itself begins the new part if it is valid.
                if(locations.get(i).isStart && !geoPointList.isEmpty()){
                    Logger.v("MapFragment", "Draw track. Start next part.", false);
                    line.setPoints(geoPointList);
                    line.setColor(trackColor);
                    mapView.getOverlayManager().add(line);

                    line = new Polyline();
                    geoPointList = new ArrayList<>();
                }

                if (locations.get(i).isValid) {
                    Logger.v("MapFragment", "Draw track. Add valid data.", false);
                    geoPointList.add(current_coords);
                }else{
                    Logger.v("MapFragment", "Draw track. Skip invalid data.", false);
                }

            }
            line.setPoints(geoPointList);
            line.setId(nameTrack);
            line.setColor(trackColor);
            line.setId(nameTrack);
            // The final part is inserted at index 0, under every other overlay, while earlier
            // parts were appended on top.
            mapView.getOverlayManager().add(0, line);

            // The summed time is a duration, so it is formatted as a UTC clock so that no local
            // time-zone offset is added.
            SimpleDateFormat timePoint = new SimpleDateFormat("HH:mm:ss");
            timePoint.setTimeZone(TimeZone.getTimeZone("UTC"));

            if(myLocation!=null) {
                myLocation.setTitle(getString(R.string.tracker_info));
                // The snippet is HTML. The time shown is the larger of the summed gaps and the
                // session span. Speeds are multiplied by 3.6; a result above 1 is rounded to a
                // whole number, otherwise it is shown with two decimals, so 5 gives 18 and 0.2
                // gives 0.72. Without maxMinValues, speeds show 0 and altitudes 0.0.
                myLocation.setSnippet("<b><font color=\"#00BCD4\">" + getString(R.string.distance_label) + "</font></b> "
                        + String.format("%.2f", distanceAll / 1000) + " " + getString(R.string.dist_vlt_text)
                        + "<br>"
                        + "<b><font color=\"#00BCD4\">" + getString(R.string.time_label) + "</font></b> "
                        + timePoint.format(Math.max(totalTimeAll, stop==0?(System.currentTimeMillis()-start):(stop-start)))
                        + "<br><br>"
                        + "<b>" + getString(R.string.speed_label) + "</b>"
                        + "<br>"
                        + "<b><font color=\"#00BCD4\">  "+getString(R.string.vmax_label)+"</font></b> "
                        + (maxMinValues!=null?maxMinValues.maxSpeed*3.6>1?Math.round(maxMinValues.maxSpeed*3.6):String.format("%.2f", maxMinValues.maxSpeed*3.6):0) + " " + getString(R.string.speed_vlt_text) + "<br>"
                        + "<b><font color=\"#00BCD4\">  "+getString(R.string.vavg_label)+"</font></b> "
                        + (maxMinValues!=null?maxMinValues.avgSpeed*3.6>1?Math.round(maxMinValues.avgSpeed*3.6):String.format("%.2f", maxMinValues.avgSpeed*3.6):0) + " " + getString(R.string.speed_vlt_text)
                        + "<br><br>"
                        + "<b>" + getString(R.string.alt_label) + "</b>"
                        + "<br>"
                        + "<b><font color=\"#00BCD4\">  "+getString(R.string.hmax_label)+"</font></b> "
                        + String.format("%.1f", (maxMinValues!=null?maxMinValues.maxAltitude:0)) + " " + getString(R.string.alt_vlt_text) + "<br>"
                        + "<b><font color=\"#00BCD4\">  "+getString(R.string.hmin_label)+"</font></b> "
                        + String.format("%.1f", (maxMinValues!=null?maxMinValues.minAltitude:0)) + " " + getString(R.string.alt_vlt_text)
                        + "<br><br>"
                        + getString(R.string.track_label)+" " + valid_points + "<br>"
                );
                // Tapping the marker opens its summary window, and returning true stops the tap
                // from reaching other handlers.
                myLocation.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        myLocation.showInfoWindow();
                        return true;
                    }
                });
            }
            mapView.invalidate();
        }
    }

    /**
     * Reloads the data whenever the action registered in onResume is broadcast. It is registered
     * only between onResume and onPause.
     */
    private BroadcastReceiver mapReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.com.app.realtimetracker.changemap")) {
                setValues();
            }
        }
    };

    /**
     * Registers the receiver and reloads the data each time the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.com.app.realtimetracker.changemap");
        getContext().registerReceiver(mapReceiver, filter);

        setValues();
    }

    /**
     * Cancels both timers, hides the zoom buttons and closes the info window, so nothing fires or
     * stays open while paused. Cancelling the return timer leaves centerOnDevice as it was. A
     * failed unregister is caught and printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (zoom_timer != null) {
            zoom_timer.cancel();
            zoom_timer = null;
        }

        zoomControls.setVisibility(View.GONE);
        if (returnTrackerTimer != null) {
            returnTrackerTimer.cancel();
            returnTrackerTimer=null;
        }

        if (myLocation != null)
            myLocation.closeInfoWindow();

        try {
            getContext().unregisterReceiver(mapReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres on the "last_lat" and "last_lon" strings saved in preferences, skipping empty values
     * and values of exactly "0.0". With usable coordinates it creates the marker there, or moves
     * an existing marker. The zoom to 16 and the centring are posted to the view's queue instead
     * of running at once.
     */
    private void setMapCenter(){
        String lat_str=settings.getString("last_lat", "");
        String lon_str=settings.getString("last_lon", "");

        final GeoPoint center;

        if(lat_str!=null&&lon_str!=null&&!lat_str.equals("")&&!lon_str.equals("")&&!lat_str.equals("0.0")&&!lon_str.equals("0.0")) {
            center = new GeoPoint(Double.valueOf(lat_str), Double.valueOf(lon_str));
            noDataText.setVisibility(View.GONE);

            if(myLocation==null) {
                myLocation = new Marker(mapView);
                myLocation.setPosition(center);
                myLocation.setAnchor(0.5f, 0.5f);
                myLocation.setIcon(getResources().getDrawable(R.drawable.ic_baseline_brightness_1_24));
                myLocation.setId("point_0");
                myLocation.setTitle(getString(org.osmdroid.bonuspack.R.string.my_location));

                mapView.getOverlays().add(myLocation);
            }else{
                // An existing marker prefers the newest loaded location over the saved
                // coordinates, while the camera still goes to the saved ones.
                myLocation.setPosition(location!=null?new GeoPoint(location.latitude, location.longitude):center);
            }
        } else {
            center = null;
        }

        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (center != null) {
                    mapController.setZoom(16);
                    mapController.setCenter(center);

                    noDataText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the layer dialog with the stored layer pre-checked. Picking a button stores the new
     * id, keeps the previous one in oldMapLayer and closes the dialog. The offline layer first
     * asks for storage permission, continuing in onActivityResult, or goes to showMapsForge; any
     * other layer rebuilds the map at once.
     */
    private void selectMapLayer(){
        selectMap = true;

        final Dialog dlg = initAlert(getContext(), getActivity(), R.layout.map_layers_dlg_layout);

        ((TextView)dlg.findViewById(R.id.title_text)).setText(getString(R.string.map_title));

        RadioGroup radioGroup = dlg.findViewById(R.id.radiogroup);
        RadioButton osm_button = dlg.findViewById(R.id.osm_button);
        RadioButton bing_button = dlg.findViewById(R.id.bing_button);
        RadioButton mapsforge_button = dlg.findViewById(R.id.mapsforge_button);

        RadioButton de_button = dlg.findViewById(R.id.de_button);
        RadioButton hot_button = dlg.findViewById(R.id.hot_button);
        RadioButton fr_button = dlg.findViewById(R.id.fr_button);
        RadioButton otm_button = dlg.findViewById(R.id.otm_button);
        RadioButton cycl_button = dlg.findViewById(R.id.cycl_button);
        RadioButton hydda_button = dlg.findViewById(R.id.hydda_button);
        RadioButton stamen_button = dlg.findViewById(R.id.stamen_button);
        RadioButton carto_button = dlg.findViewById(R.id.carto_button);

        // Ticks the button of the stored layer. This happens before the change listener is
        // attached, so it does not count as a new choice.
        int map_layer=settings.getInt("map_layer_type", MAP_ONLINE);

        if(map_layer==MAP_ONLINE)
            osm_button.setChecked(true);
        if(map_layer==DE_ONLINE)
            de_button.setChecked(true);
        if(map_layer==HOT_ONLINE)
            hot_button.setChecked(true);
        if(map_layer==FR_ONLINE)
            fr_button.setChecked(true);
        if(map_layer==OTM_ONLINE)
            otm_button.setChecked(true);
        if(map_layer==CYCL_ONLINE)
            cycl_button.setChecked(true);
        if(map_layer==HYDDA_ONLINE)
            hydda_button.setChecked(true);
        if(map_layer==STAMEN_ONLINE)
            stamen_button.setChecked(true);
        if(map_layer==CARTO_ONLINE)
            carto_button.setChecked(true);
        if(map_layer==MAP_BING){
            bing_button.setChecked(true);
        }
        if(map_layer==MAP_OFFLINE)
            mapsforge_button.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Read before the new id is stored, so it still holds the layer in use.
                oldMapLayer=settings.getInt("map_layer_type", MAP_ONLINE);

                // Maps a button id to a layer id, with each later test overriding the earlier
                // ones. An id matching none of them, such as the osm button, leaves MAP_ONLINE.
                // For example, the cycl button gives 5.
                int selected_map = checkedId == R.id.de_button ? DE_ONLINE : MAP_ONLINE;
                selected_map = checkedId == R.id.hot_button ? HOT_ONLINE : selected_map;
                selected_map = checkedId == R.id.fr_button ? FR_ONLINE : selected_map;
                selected_map = checkedId == R.id.otm_button ? OTM_ONLINE : selected_map;
                selected_map = checkedId == R.id.cycl_button ? CYCL_ONLINE : selected_map;
                selected_map = checkedId == R.id.hydda_button ? HYDDA_ONLINE : selected_map;
                selected_map = checkedId == R.id.stamen_button ? STAMEN_ONLINE : selected_map;
                selected_map = checkedId == R.id.carto_button ? CARTO_ONLINE : selected_map;
                selected_map = checkedId == R.id.bing_button ? MAP_BING : selected_map;
                selected_map = checkedId == R.id.mapsforge_button ? MAP_OFFLINE : selected_map;

                settings.edit().putInt("map_layer_type", selected_map).commit();
                dlg.dismiss();
                selectMap = false;

                if(selected_map==MAP_OFFLINE){
                    if (!CustomTools.check_permission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionActivity.startForResult(MapFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_MAP_REQUEST);
                    }else {
                        showMapsForge();
                    }
                }else{
                    initMap();
                }
            }
        });

        // Settings button: it closes the layer dialog and opens the settings screen in map mode,
        // behind the password when one is stored.
        Button btnOk = dlg.findViewById(R.id.apply_btn_dlg);
        btnOk.setText(getString(R.string.map_settings_button));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if (!settings.getString("pref_passwd", "").equals("")) {
                    SettingsActivity.enterPropertiesPasswordDlg(getActivity(), new SettingsActivity.OnSettingsPasswordInputListener() {
                        @Override
                        public void onPasswordCancel() {

                        }

                        @Override
                        public void onPasswordInput(boolean password_is_correct) {
                            if (password_is_correct) {
                                selectMap = false;
                                Intent intent = new Intent(getContext(), SettingsActivity.class);
                                intent.putExtra("mode", 11);
                                startActivityForResult(intent, SETTINGS_MAP);
                            } else {
                                CustomTools.ShowToast(getContext(), getString(R.string.pref_passwd_not_correct));
                            }
                        }
                    });
                } else {
                    selectMap = false;
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    intent.putExtra("mode", 11);
                    startActivityForResult(intent, SETTINGS_MAP);
                }
            }
        });

        // Cancelling leaves selectMap true, so the dialog returns the next time onCreateView runs
        // for this fragment.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                selectMap = true;
            }
        });

        dlg.show();
    }

    /**
     * Checks that offline maps are available before switching to them. On the newer storage API it
     * counts readable .map entries in the picked document folder; otherwise it lists the plain
     * folder. With no folder or no files, downloadMapDialog opens; otherwise initMap builds the
     * mapsforge provider and checks each file there.
     */
    private void showMapsForge(){
        String mapsforgeFolder = settings.getString("pref_mapsforge_folder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/rtt");
        AndroidGraphicFactory.createInstance(requireActivity().getApplication());

        if (FileUtils.isNewApiRequired()) {
            String path = FileUtils.getMapsForgeStorage(requireContext());

            if(path.length()==0){
                downloadMapDialog(R.string.mapsforge_scoped_empty_message);
            }else{
                Uri uri = Uri.parse(path);
                DocumentFile documentFile = DocumentFile.fromTreeUri(requireContext(), uri);
                Logger.v(Tag, "Found file " + uri.getPath() + " path: " + FileUtils.getFullPathFromTreeUri(requireContext(), uri), true);

                if(documentFile!=null && documentFile.exists() && documentFile.canRead()) {
                    Logger.v(Tag, "Mapsforge folder access granted", true);
                    DocumentFile[] file_list = documentFile.listFiles();

                    Logger.v(Tag, "Mapsforge folder access granted.", true);
                    int files = 0;
                    if (file_list != null) {
                        for (DocumentFile file : file_list) {
                            if(file.canRead() && file.getName().toLowerCase().endsWith(".map")){
                                files++;
                            }
                        }
                    }
                    if (files == 0) {
                        downloadMapDialog(R.string.map_nofiles_message);
                    } else {
                        initMap();
                    }
                }else{
                    downloadMapDialog(R.string.mapsforge_scoped_empty_message);
                }
            }
        } else {
            if (findMapFiles(mapsforgeFolder).size() == 0) {
                downloadMapDialog(R.string.map_nofiles_message);
            } else {
                initMap();
            }
        }
    }

    /**
     * Builds, without showing it, a transparent panel dialog from the given layout, sized from the
     * activity window's visible frame. It is 70% by 80% of the frame in landscape and 90% by 50%
     * in portrait. The back key cancels it, but outside touches do not.
     */
    public static Dialog initAlert(Context context, Activity act, int layout_id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layout_id, null, false);

        Rect displayRectangle = new Rect();
        Window window = act.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog dlg = new Dialog(context, android.R.style.Theme_Panel);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setContentView(layout);

        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);

        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.height() * 0.8f));
        } else if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.5f));
        }

        return dlg;
    }

    /**
     * List adapter that shows each string with a check box, ticked from the given sparse array
     * keyed by position. Positions absent from the array show as unchecked.
     */
    public class Adapter_Widgets_MultiSelect extends ArrayAdapter<String> {
        private Context context;
        private ArrayList<String> items;
        private SparseBooleanArray selected_devices=new SparseBooleanArray();

        public Adapter_Widgets_MultiSelect(Context context, int viewResourceId, ArrayList<String> items, SparseBooleanArray selected_devices) {
            super(context, viewResourceId, items);
            this.items = items;
            this.context = context;
            this.selected_devices = selected_devices;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list offers one and inflates a row only otherwise. The
            // check state is set on every call, so a recycled row never keeps another position's
            // tick.
            View view = convertView;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.checked_list_row, parent, false);
            }

            ((TextView)view.findViewById(R.id.textview_caption)).setText(items.get(position));
            CheckBox check_box=view.findViewById(R.id.chekbox_selected);

            if(selected_devices.get(position)){
                check_box.setChecked(true);
            }else{
                check_box.setChecked(false);
            }

            return view;
        }
    }

    /**
     * Sets one of the raster tile sources for ids MAP_ONLINE through CARTO_ONLINE; any other id
     * leaves the map's source unchanged. Each XY source covers zoom 1 to 20 with 256-pixel PNG
     * tiles over three base URLs, and each gets a TileSourcePolicy built with 2 and 15.
     */
    public static void setTile(MapView map_view, int tile) {
        switch (tile) {
            case MAP_ONLINE:
                map_view.setTileSource(TileSourceFactory.MAPNIK);
                break;
            case DE_ONLINE:
                map_view.setTileSource(new XYTileSource("OpenStreetMap.DE",
                        1, 20, 256, ".png", new String[]{
                        "https://a.tile.openstreetmap.de/tiles/osmde/",
                        "https://b.tile.openstreetmap.de/tiles/osmde/",
                        "https://c.tile.openstreetmap.de/tiles/osmde/"},
                        "© OpenStreetMap contributors", new TileSourcePolicy(2, 15)));
                break;
            case HOT_ONLINE:
                map_view.setTileSource(new XYTileSource("OpenStreetMap.HOT",
                    1, 20, 256, ".png", new String[] {
                    "https://a.tile.openstreetmap.fr/hot/",
                    "https://b.tile.openstreetmap.fr/hot/",
                    "https://c.tile.openstreetmap.fr/hot/" },
                    "© OpenStreetMap contributors",
                    new TileSourcePolicy(2, 15)));
                break;
            case FR_ONLINE:
                map_view.setTileSource(new XYTileSource("OpenStreetMap.France",
                        1, 20, 256, ".png", new String[]{
                        "https://a.tile.openstreetmap.fr/osmfr/",
                        "https://b.tile.openstreetmap.fr/osmfr/",
                        "https://c.tile.openstreetmap.fr/osmfr/"},
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
            case OTM_ONLINE:
                map_view.setTileSource(new XYTileSource("OpenTopoMap",
                        1, 20, 256, ".png", new String[]{
                        "https://a.tile.opentopomap.org/",
                        "https://b.tile.opentopomap.org/",
                        "https://c.tile.opentopomap.org/"},
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
            case CYCL_ONLINE:
                map_view.setTileSource(new XYTileSource("CyclOSM",
                        1, 20, 256, ".png", new String[] {
                        "https://dev.a.tile.openstreetmap.fr/cyclosm/",
                        "https://dev.b.tile.openstreetmap.fr/cyclosm/",
                        "https://dev.c.tile.openstreetmap.fr/cyclosm/" },
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
            case HYDDA_ONLINE:
                map_view.setTileSource(new XYTileSource("Hydda.Full", 1, 20, 256, ".png", new String[] {
                        "https://a.tile.openstreetmap.se/hydda/full/",
                        "https://b.tile.openstreetmap.se/hydda/full/",
                        "https://c.tile.openstreetmap.se/hydda/full/" },
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
            case STAMEN_ONLINE:
                map_view.setTileSource(new XYTileSource("Stamen.Terrain", 1, 20, 256, ".png", new String[] {
                        "https://stamen-tiles-a.a.ssl.fastly.net/terrain/",
                        "https://stamen-tiles-b.a.ssl.fastly.net/terrain/",
                        "https://stamen-tiles-c.a.ssl.fastly.net/terrain/" },
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
            case CARTO_ONLINE:
                map_view.setTileSource(new XYTileSource("CartoDB.Voyager", 1, 20, 256, ".png", new String[] {
                        "https://a.basemaps.cartocdn.com/rastertiles/voyager/",
                        "https://b.basemaps.cartocdn.com/rastertiles/voyager/",
                        "https://c.basemaps.cartocdn.com/rastertiles/voyager/" },
                        "© OpenStreetMap contributors",
                        new TileSourcePolicy(2, 15)));
                break;
        }

    }

    /**
     * Loads data on a background thread and applies it on the main thread. The background step
     * reads today's locations, the newest location, and the max and min values from today's start
     * and from start_time. When the fragment is still attached, it places or moves the marker and
     * posts the re-centring and track redraw. Without a stored location or a database, it falls
     * back to setMapCenter.
     */
    private void setValues() {
        if (db != null) {
            progress.setVisibility(View.VISIBLE);
            new AsyncTask<Void, Void, Void>() {
                private LocationDao.MaxMinValues maxMinValues;
                private LocationDao.MaxMinValues maxMinValuesAll;

                @Override
                protected Void doInBackground(Void... voids) {
                    if (db != null) {
                        long start=settings.getLong("start_time", 0);

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);

                        // Today's start is the current date with hour, minute and second set to
                        // zero. deleteDateBefore gets the same cutoff as the queries that follow.
                        db.locationDao().deleteDateBefore(cal.getTimeInMillis());
                        locationList =db.locationDao().getAllAfterDate(cal.getTimeInMillis());
                        location = db.locationDao().getLastLocation();

                        maxMinValues =db.locationDao().getMaxValues(cal.getTimeInMillis());
                        maxMinValuesAll=db.locationDao().getMaxValues(settings.getLong("start_time", 0));

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The task can finish after the fragment has left its activity, so the results
                    // are applied only while it is still added with a live map view.
                    if (isAdded() && !isDetached() && mapView != null) {
                        if(progress!=null) {
                            progress.setVisibility(View.GONE);
                        }

                        if (location != null) {
                            noDataText.setVisibility(View.GONE);
                            if(myLocation==null) {
                                try {
                                    myLocation = new Marker(mapView);
                                    myLocation.setPosition(new GeoPoint(location.latitude, location.longitude));
                                    myLocation.setAnchor(0.5f, 0.5f);
                                    myLocation.setIcon(getResources().getDrawable(R.drawable.ic_baseline_brightness_1_24));
                                    myLocation.setId("point_0");
                                    myLocation.setTitle(getString(org.osmdroid.bonuspack.R.string.my_location));
                                    myLocation.setSnippet("");

                                    mapView.getOverlays().add(myLocation);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                myLocation.setPosition(new GeoPoint(location.latitude, location.longitude));
                            }
                            mapView.invalidate();

                            // Centring runs only while centerOnDevice holds, and the track is
                            // drawn only while isShowPoints holds. A failure in drawPath is logged
                            // rather than thrown.
                            mapView.post(new Runnable() {
                                public void run() {
                                    if (centerOnDevice)
                                        mapController.animateTo(new GeoPoint(location.latitude, location.longitude));
                                    if (centerOnDevice)
                                        mapController.setCenter(new GeoPoint(location.latitude, location.longitude));
                                    if (isShowPoints) {
                                        try {
                                            drawPath(locationList, curTrackColor, "", maxMinValues, maxMinValuesAll);
                                        }catch (Exception e){
                                            Logger.v("MapFragment", "Can't draw track. Error: "+e.getMessage(), true);
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                setMapCenter();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.execute();
        }else{
            try {
                setMapCenter();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}

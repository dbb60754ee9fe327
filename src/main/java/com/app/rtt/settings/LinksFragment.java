/*
 * Lists, creates, shares and deletes the device's share links, identified by "pref_imei". Every
 * platform call is a blocking Commons request run on a new thread, then handed back to the UI
 * thread. Changes go through run, and a reply with result 1000 calls load, which fetches the whole
 * list again. load refills the shared links list that backs the adapter. check turns each reply
 * into its result code and shows a toast for any code other than 1000. The progress view is shown
 * at the start of each request and hidden when the list is loaded or a change fails.
 */
package com.app.rtt.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings mode 4: the device's share links on the platform (Commons.get/add/deleteTrackerLink).
 * Replies are JSON arrays whose element 0 carries "result" (1000 OK, else a getTparamError code)
 * and, for the list, element 1 the links as Commons.Link objects.
 */
public class LinksFragment extends Fragment {
    private static final String Tag = "RTT_Links";
    /**
     * Prefix joined with a link's code to give the address shown in a row and the one shared.
     */
    static final String LINK_BASE = "https://gps-platform.example/";

    /**
     * Only changed on the UI thread inside load, then shown through notifyDataSetChanged.
     */
    private final List<Commons.Link> links = new ArrayList<>();
    private ArrayAdapter<Commons.Link> adapter;
    private View progress;
    /**
     * Read once in onCreateView and sent with every request.
     */
    private String imei;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imei = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("pref_imei", "");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View header = inflater.inflate(R.layout.link_header, root, false);
        root.addView(header);
        root.addView(inflater.inflate(R.layout.link_form, root, false));
        progress = header.findViewById(R.id.link_progress);
        header.findViewById(R.id.header_link_synchronize).setOnClickListener(v -> load());
        header.findViewById(R.id.header_link_create).setOnClickListener(v -> addLink());
        // The list is copied, so the background loop works on a snapshot. An empty list sends
        // nothing. Links are deleted one by one, and only the last reply reaches check. With three
        // links where only the third delete succeeds, the result is 1000 and the list reloads.
        header.findViewById(R.id.header_link_delete_all).setOnClickListener(v -> {
            List<Commons.Link> all = new ArrayList<>(links);
            if (all.isEmpty()) return;
            run(() -> {
                String reply = "";
                for (Commons.Link link : all) reply = Commons.deleteTrackerLink(getContext(), imei, link.getId());
                return reply;
            });
        });

        adapter = new ArrayAdapter<Commons.Link>(requireContext(), R.layout.link_list_row, links) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rows are reused. The menu listener below is set again each time, so it always
                // refers to the link now shown.
                if (view == null) view = inflater.inflate(R.layout.link_list_row, parent, false);
                Commons.Link link = getItem(position);
                ((TextView) view.findViewById(R.id.textview_link_name)).setText(link.getComment());
                ((TextView) view.findViewById(R.id.textview_link_addr)).setText(LINK_BASE + link.getCode());
                ((TextView) view.findViewById(R.id.textview_link_date_from)).setText(link.getStart());
                ((TextView) view.findViewById(R.id.textview_link_date_to)).setText(link.getStop());
                view.findViewById(R.id.menu_icon).setOnClickListener(v -> showMenu(v, link));
                return view;
            }
        };
        ListView list = root.findViewById(android.R.id.list);
        list.setEmptyView(root.findViewById(android.R.id.empty));
        list.setAdapter(adapter);
        // The list is fetched as soon as the view is built. The result is shown once the reply
        // comes back.
        load();
        return root;
    }

    private void showMenu(View anchor, Commons.Link link) {
        PopupMenu menu = new PopupMenu(requireContext(), anchor);
        menu.getMenu().add(R.string.menu_link_send);
        menu.getMenu().add(R.string.menu_delete);
        menu.setOnMenuItemClickListener(item -> {
            // Menu items are told apart by their title. Any item other than delete shares the
            // link, and an empty start is shown as the all-time text.
            if (item.getTitle().equals(getString(R.string.menu_delete))) {
                run(() -> Commons.deleteTrackerLink(getContext(), imei, link.getId()));
            } else {
                Commons.ShareChooser(requireActivity(), LINK_BASE + link.getCode(), link.getPass(),
                        link.getStart().length() == 0 ? getString(R.string.pref_link_alltime) : link.getStart(), link.getStop());
            }
            return true;
        });
        menu.show();
    }

    /**
     * A link for all time, with the typed comment and password.
     */
    private void addLink() {
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        EditText comment = new EditText(requireContext());
        comment.setHint(R.string.links_comment_hint);
        EditText pass = new EditText(requireContext());
        pass.setHint(R.string.lgt_password_hint);
        form.addView(comment);
        form.addView(pass);
        new AlertDialog.Builder(requireContext())
                .setView(form)
                .setPositiveButton(R.string.ok, (dialog, which) -> run(() -> Commons.addTrackerLink(getContext(), imei,
                        comment.getText().toString(), pass.getText().toString(), "", "", "", "", 0, 0, 0, 0, "")))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * One blocking call that returns the raw reply text. run calls it off the main thread.
     */
    private interface Request {
        String send();
    }

    /**
     * Sends the request off the main thread; a good reply reloads the list, a bad one is shown.
     */
    private void run(Request request) {
        progress.setVisibility(View.VISIBLE);
        new Thread(() -> {
            String reply = request.send();
            // A fragment already detached drops the reply. isAdded is checked again on the UI
            // thread because detaching can happen in between.
            if (getActivity() == null) return;
            requireActivity().runOnUiThread(() -> {
                // check shows the error toast for a bad reply. On success, load keeps the progress
                // visible until the new list arrives.
                if (isAdded() && check(reply) == 1000) load();
                else progress.setVisibility(View.GONE);
            });
        }).start();
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        new Thread(() -> {
            String reply = Commons.getTrackerLinks(getContext(), imei);
            if (getActivity() == null) return;
            requireActivity().runOnUiThread(() -> {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                // The list is cleared before parsing, so a failed or bad reply leaves it empty and
                // the empty view is shown.
                links.clear();
                if (check(reply) == 1000) {
                    try {
                        // Element 1 of the reply array is turned back into text and parsed by Gson
                        // into Link objects.
                        List<Commons.Link> list = new Gson().fromJson(new JSONArray(reply).getJSONArray(1).toString(),
                                new TypeToken<ArrayList<Commons.Link>>(){}.getType());
                        links.addAll(list);
                    } catch (JSONException e) {
                        Logger.e(Tag, "", e, false);
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * A reply that cannot be parsed, or is null, leaves the result at 0. That 0 is reported like
     * any other error code.
     */
    private int check(String reply) {
        int result = 0;
        try {
            result = new JSONArray(reply).getJSONObject(0).getInt("result");
        } catch (JSONException | NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }
        // The toast text for the code comes from Commons.getTparamError.
        if (result != 1000) CustomTools.ShowToast(requireContext(), Commons.getTparamError(requireContext(), result));
        return result;
    }
}

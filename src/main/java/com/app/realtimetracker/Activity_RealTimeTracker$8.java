package com.app.realtimetracker;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lib.customtools.CustomTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Activity_RealTimeTracker$8 implements DialogInterface.OnClickListener {
    final Activity_RealTimeTracker activity;

    Activity_RealTimeTracker$8(final Activity_RealTimeTracker activity_RealTimeTracker) {
        this.activity = activity_RealTimeTracker;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // With no network, only the no_internet toast is shown and no request is made.
        if (CustomTools.haveNetworkConnection(this.activity.getApplicationContext(), "RTT_Main_Screen")) {
            // A visible test card (0 = VISIBLE) is hidden (4 = INVISIBLE) before paying.
            if (!(this.activity.testCard == null || this.activity.testCard.getVisibility() != 0)) {
                this.activity.testCard.clearAnimation();
                this.activity.testCard.setVisibility(4);
                this.activity.testCardVisible = false;
            }
            // The observer is attached before setPaymentTracker is called. A null or empty reply
            // shows the timeout toast.
            this.activity.viewModel.getPayData().observe(this.activity, s -> {
                if (s != null && s.length() != 0) {
                    try {
                        // Element 0 of the reply array carries "result". 1000 means success, and
                        // any other code is shown through getTparamError.
                        int i = new JSONArray(s).getJSONObject(0).getInt("result");
                        if (i == 1000) {
                            this.activity.reloadAccount();
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle(this.activity.getString(R.string.warning_title));
                            String str = "";
                            try {
                                // The amount comes from the first object of element 1. For
                                // example, pay "5" and currency "EUR" give "5 EUR". If either is
                                // missing or fails to parse, the message gets an empty amount.
                                JSONObject jSONObject = new JSONArray(s).getJSONArray(1).getJSONObject(0);
                                if (!(jSONObject.isNull("pay") || jSONObject.isNull("currency"))) {
                                    str = jSONObject.getString("pay") + " " + jSONObject.getString("currency");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            builder.setMessage(this.activity.getString(R.string.pay_tracker_complete, new Object[]{str}));
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            CustomTools.ShowToast(this.activity.getApplicationContext(), Commons.getTparamError(this.activity.getApplicationContext(), i));
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    CustomTools.ShowToast(this.activity.getApplicationContext(), this.activity.getString(R.string.device_load_timeout_error));
                }
                // The progress bar (8 = GONE) is hidden after every reply, including parse
                // failures.
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setVisibility(8);
                }
            });
            if (this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(0);
            }
            this.activity.viewModel.setPaymentTracker(this.activity.getApplicationContext());
            return;
        }
        CustomTools.ShowToast(this.activity.getApplicationContext(), this.activity.getString(R.string.no_internet));
    }
}

/*
 * Shows a yes/no alert dialog and reports the pressed button back to the GameMaker runner as an
 * asynchronous event. ShowQuestionLocalizedAsync builds the dialog, and each button's listener
 * calls sendDialogCallback, which packs the caller's dialogId and the choice into a ds map.
 */
package com.obvilor.sneakops;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.yoyogames.runner.RunnerJNILib;

public class ShowQuestionLocalized {
    // Events
    private static final int EVENT_OTHER_SOCIAL = 70;

    // Native API
    public void ShowQuestionLocalizedAsync(String title, String message, String yesLabel, String noLabel, final double dialogId) {
        final Activity activity = RunnerActivity.CurrentActivity;
        // Dialogs must be built and shown on the UI thread, so the work is posted there and this
        // method returns before any answer exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Turns a literal backslash followed by n into a real line break; with cancelable
                // off, only a button closes the dialog, and each button sends a callback.
                builder.setMessage(message.replace("\\n", "\n"))
                        .setCancelable(false)
                        .setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendDialogCallback(dialogId, true);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendDialogCallback(dialogId, false);
                                dialog.cancel();
                            }
                        });
                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    // Send back to GameMaker
    protected void sendDialogCallback(double dialogId, boolean status) {
        int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddString(dsMap, "type", "show_question_localized");
        RunnerJNILib.DsMapAddDouble(dsMap, "id", dialogId);
        // Status is 1.0 for the positive button and 0.0 for the negative; id echoes dialogId so
        // the game can tell several dialogs apart.
        RunnerJNILib.DsMapAddDouble(dsMap, "status", status ? 1.0 : 0.0);
        RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
    }
}

/*
 * Checks the localized question dialog. One helper asks with answer id 7, verifies the dialog's
 * text, buttons and title, presses a button and returns the map the runner received. The two tests
 * differ in the button pressed and in whether the title is empty.
 */
package com.obvilor.sneakops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.yoyogames.runner.RunnerJNILib;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowQuestionLocalizedTest {

	/** Asks as the runner does, checks the dialog, presses the button and returns the map sent back. */
	private Map<String, Object> answer(String title, int button) {
		Robolectric.buildActivity(RunnerActivity.class).setup();
		// Only events are cleared while maps keep piling up, so the map is found through the
		// event's map id rather than by position.
		RunnerJNILib.asyncEvents.clear();
		new ShowQuestionLocalized().ShowQuestionLocalizedAsync(title, "First\\nSecond", "Yes", "No", 7);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("First\nSecond", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		TextView titleView = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
		// A hidden title view counts as an empty title, which lets an empty title match an
		// untitled dialog.
		assertEquals(title, titleView.isShown() ? titleView.getText().toString() : "");

		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, RunnerJNILib.asyncEvents.size());
		assertEquals(70, RunnerJNILib.asyncEvents.get(0)[1]);
		return RunnerJNILib.dsMaps.get(RunnerJNILib.asyncEvents.get(0)[0]);
	}

	@Test
	public void yesIsAnsweredWithStatusOne() {
		// The map holds id and status as Double, so the expected values are written 7.0 and 1.0;
		// an Integer 7 would not equal them.
		assertEquals(Map.of("type", "show_question_localized", "id", 7.0, "status", 1.0),
				answer("Title", DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void noIsAnsweredWithStatusZeroAndAnEmptyTitleLeavesTheDialogUntitled() {
		assertEquals(Map.of("type", "show_question_localized", "id", 7.0, "status", 0.0),
				answer("", DialogInterface.BUTTON_NEGATIVE));
	}
}

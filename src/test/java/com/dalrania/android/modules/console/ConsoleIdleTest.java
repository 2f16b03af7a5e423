package com.dalrania.android.modules.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Idle exit: its own class, as the idle timer reads main info's durations once per process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ConsoleIdleTest {

    /**
     * Depth-first search from root for the first Button whose text equals the given text exactly;
     * null when there is none.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static int prompts() {
        return Collections.frequency(ConsoleFlowTest.events(), "Show_Idle_Exit_Prompt_Dialog []");
    }

    @Test
    public void idleConsolePromptsCancelRearmsCountdownExits() throws Exception {
        // notOperateVMDuration 1 and automaticExitDuration 3 are set before the console opens, so
        // the timer uses these values.
        TestEnv.servers().mainInfo.notOperateVMDuration = 1;
        TestEnv.api.mainInfo.automaticExitDuration = 3;
        ConsoleActivity console = ConsoleFlowTest.open("console-idle");
        // The first prompt is identified by the event count reaching 1, and the dialog is then
        // taken as the latest one shown.
        assertTrue("prompt", TestEnv.await(() -> prompts() == 1, 10000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        Button cancel = button(prompt.getWindow().getDecorView(), console.getString(R.string.cancel));
        assertNotNull(cancel);
        // Cancel closes the prompt and keeps the console open; the timer then runs again, so a
        // second prompt follows.
        cancel.performClick();
        assertFalse(prompt.isShowing());
        assertFalse(console.isFinishing());

        assertTrue("prompt again", TestEnv.await(() -> prompts() == 2, 10000));
        // The second prompt is not answered, so it confirms itself, finishing the console with
        // 2306 and logging the auto-confirm event.
        assertTrue("exit", TestEnv.await(console::isFinishing, 10000));
        assertEquals(2306, shadowOf(console).getResultCode());
        assertTrue(ConsoleFlowTest.events().contains("Idle_Exit_Prompt_Dialog_Auto_Confirm []"));
    }
}

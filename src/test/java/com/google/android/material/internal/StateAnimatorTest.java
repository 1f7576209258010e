/*
 * Checks that a StateListAnimator starts the animator of the first entry matching the view's state
 * set, and cancels the one that was running when the state changes. It also checks that
 * jumpToCurrentState finishes the current animator and clears runningAnimator.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateAnimatorTest {

    @Test
    public void startsTheFirstMatchingAnimatorAndCancelsTheOneBefore() {
        StateListAnimator animators = new StateListAnimator();
        ValueAnimator pressed = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        ValueAnimator normal = ValueAnimator.ofFloat(1f, 0f).setDuration(1000);
        animators.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty spec matches every state set, so it acts as the fallback after the pressed
        // entry.
        animators.addState(new int[0], normal);
        animators.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        assertTrue(pressed.isStarted());
        assertSame(pressed, animators.runningAnimator);
        // Pressed has dropped out of the set, so only the empty spec matches here.
        animators.setState(new int[]{android.R.attr.state_enabled});
        assertFalse(pressed.isStarted());
        assertTrue(normal.isStarted());
        // This ends the running animator at once rather than letting it play for its 1000 ms.
        animators.jumpToCurrentState();
        assertFalse(normal.isRunning());
        assertNull(animators.runningAnimator);
    }
}

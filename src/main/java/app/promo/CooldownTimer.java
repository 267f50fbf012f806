/*
 * Copies its remaining milliseconds into AdState.cooldownState on each tick and sets that field to
 * 0 when it finishes, so the remaining cooldown can be read from AdState.
 */
package app.promo;

import android.os.CountDownTimer;

import ads.AdState;

public final class CooldownTimer extends CountDownTimer {
    @Override
    public void onTick(long millisUntilFinished) {
        AdState.cooldownState = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        AdState.cooldownState = 0;
    }

    public CooldownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

/*
 * Builds a long-duration toast whose only content is a rating image, offset 20 pixels from the
 * given gravity edge. showNoPGToast shows it only when the device's default locale reports Korea's
 * country. getNoPGRatingInstance returns the unshown toast to the caller with no locale check.
 */
package com.telnotec.base.sputils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnotec.base.R;

import java.util.Locale;

public final class GameRatingToast {

    private GameRatingToast() {
    }

    public static void showNoPGToast(final Context context, final int gravity) {
        showRatingToast(context, gravity, R.drawable.no_pg);
    }

    private static void showRatingToast(final Context context, final int gravity, final int imageResId) {
        // Compares country codes only, so any language paired with the Korean country passes.
        if (!Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry())) {
            return;
        }

        Toast ratingToast = getRatingToast(context, gravity, imageResId);
        ratingToast.show();
    }

    private static Toast getRatingToast(final Context context, final int gravity, final int imageResId) {
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setImageResource(imageResId);

        Toast ratingToast = new Toast(context);
        ratingToast.setView(imageView);
        ratingToast.setGravity(gravity, 20, 20);
        ratingToast.setDuration(Toast.LENGTH_LONG);

        return ratingToast;
    }

    public static Toast getNoPGRatingInstance(final Context context, final int gravity) {
        return getRatingToast(context, gravity, R.drawable.no_pg);
    }
}

package com.torsatec.settings;

import android.widget.ImageView;

import com.torsatec.functionactivity.FeedBackActivity;
import com.torsatec.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * A picture picked for feedback decodes under native graphics, as the start runs, and shows as the thumbnail. No
 * server here: native graphics run in a sandbox of their own, and the replacement server listens in the other one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackPictureTest {

	@Test
	public void pickedPictureShowsAsTheThumbnail() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
		FeedbackTest.pickPicture(activity);
		assertEquals(30, ((ImageView) activity.findViewById(R.id.add_image)).getDrawable().getIntrinsicWidth());
	}
}

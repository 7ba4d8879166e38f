/*
 * Loads an image URL into an ImageView through Glide, showing the ic_error resource when loading
 * fails. It reports the outcome to a registered listener as the string "exception" or
 * "ResourceReady". The listener field is read when Glide calls back, so it must be set before the
 * load finishes to be notified.
 */
package com.rendalin.redvelvet.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.rendalin.redvelvet.R;

public class GetFile {
	
	private GetFileListener mOnGetFile;
	
	public interface GetFileListener {
		public void onGetFile(String cache);
	}

	public void setOnGetFile(GetFileListener listener) {
		mOnGetFile = listener;
	}


    public void GetFile(Context mContext, String url, ImageView imageView) {

        // Wrapping the ImageView in a GlideDrawableImageViewTarget lets animated drawables such as
        // GIFs play in the view.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);

        Glide.with(mContext)
                .load(url)
                .error(R.mipmap.ic_error)
                .listener(new RequestListener<String, GlideDrawable>() {
                              @Override
                              public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                  if (mOnGetFile != null) {
                                      mOnGetFile.onGetFile("exception");
                                  }

                                  // Returning false leaves the failure to Glide's normal handling,
                                  // so the error image is still placed in the view.
                                  return false;

                              }

                              @Override
                              public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                  if (mOnGetFile != null) {
                                      mOnGetFile.onGetFile("ResourceReady");
                                  }

                                  // Returning false lets Glide put the loaded drawable into the
                                  // target as usual; the listener is only notified.
                                  return false;
                              }
                          }
                ).into(imageViewTarget);


    }
    
    
}

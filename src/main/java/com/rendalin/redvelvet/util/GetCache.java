package com.rendalin.redvelvet.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class GetCache {
	
	private GetCacheListener mOnGetCache;

	public interface GetCacheListener {
		public void onGetCache(File cache);
	}

	public void setOnGetCache(GetCacheListener listener) {
		mOnGetCache = listener;
	}


    /**
     * Downloads url into Glide's disk cache and hands the cached File to the listener. The
     * listener is read when the download finishes, so it may be set after this call. If the
     * download fails, the listener is never called.
     */
    public void GetCache(Context mContext, String url) {
    	
    	Glide.with(mContext)
	    	.load(url)
	    	.downloadOnly(
	    		new SimpleTarget<File>() {
	    			
	    		    @Override
	    		    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {	    		     
	    		        // At this point the resource is located on the disk
	    		        // we can try load it as a Bitmap or we can simply get its absolute path


	    		        BitmapFactory.decodeFile(resource.getPath());

                        new LogD("file", "onResourceReady");
                        if (mOnGetCache != null) {
                            mOnGetCache.onGetCache(resource);
                        }
	    		     }
	    		    
	    		    @Override
	    		    public void onDestroy() {
	    		    	
	    		    }
	    		}
	    	);  

    }
    
    
}

/*
 * Binds each Post of the shared list to an item_thumb view. Each bind clears the image, sets a
 * click handler and starts a new GetCache fetch for the post's THUMB_URL. When the file arrives,
 * the post records it even if its view has since moved on. The image is drawn with Glide only if
 * the holder still shows that post. Events go through raise to the listener from
 * setOnPostListener. mContext from setParent_Context is used by both the fetch and Glide, so it is
 * set before binding.
 */
package com.rendalin.redvelvet.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendalin.redvelvet.MainActivity;
import com.rendalin.redvelvet.R;
import com.rendalin.redvelvet.struct.E_Num;
import com.rendalin.redvelvet.struct.Post;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the thumbnails of the list handed to the constructor. Each thumbnail is fetched through
 * GetCache; the cached file is recorded on the post and shown, and DOWN_SUCESS is raised with its
 * position. A tap raises IMG_THUMB with its position.
 */
public class GridLayoutAdapter extends RecyclerView.Adapter<GridLayoutAdapter.ViewHolder> {
    /**
     * The list is held by reference, so changes the caller makes appear here once the adapter is
     * notified.
     */
    private final ArrayList<Post> mPosts;
    private Context mContext;
    private MainActivity.OnEventListener mOnPost;

    public GridLayoutAdapter(ArrayList<Post> posts) {
        mPosts = posts;
    }

    public void setParent_Context(Context context) {
        mContext = context;
    }

    public void setOnPostListener(MainActivity.OnEventListener listener) {
        mOnPost = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;

        ViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Post post = mPosts.get(position);
        // Clears the picture left by the post this recycled holder showed before, until the new
        // file loads.
        holder.imgThumb.setImageDrawable(null);
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the holder may have moved since it was
                // bound.
                raise(E_Num.Rv_ID.IMG_THUMB, holder.getAdapterPosition());
            }
        });

        // Every bind starts a new fetch, so rebinding the same post fetches again.
        GetCache getCache = new GetCache();
        getCache.setOnGetCache(new GetCache.GetCacheListener() {
            @Override
            public void onGetCache(File cache) {
                // These are set before the staleness check, so a post whose view was recycled
                // still keeps its cache path.
                post.THUMB_CACHE = cache.getPath();
                post.CACHE_ALIVE = true;
                // The holder may have been bound to another post while the file was fetched.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION
                        || mPosts.get(holder.getAdapterPosition()) != post) return;
                Glide.with(mContext).load(cache).into(holder.imgThumb);
                // Raised only when the image was actually shown for this post.
                raise(E_Num.Rv_ID.DOWN_SUCESS, holder.getAdapterPosition());
            }
        });
        getCache.GetCache(mContext, post.THUMB_URL);
    }

    private void raise(E_Num.Rv_ID id, int position) {
        // NO_POSITION means the holder is no longer in the adapter, and such events are dropped.
        if (mOnPost != null && position != RecyclerView.NO_POSITION) {
            mOnPost.onEvent(id, position);
        }
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }
}

/*
 * Fills a RecyclerView with cards showing the drawables of a Fondo list and opens the preview
 * screen for the tapped one. onCreateViewHolder inflates card_view into a CatsViewHolder,
 * onBindViewHolder sets the image and a click listener, and getItemCount reads the size of the
 * list given to the constructor. Only the list index reaches the preview, under the extra "foto",
 * so both screens must order the wallpapers the same way.
 */
package com.velreria.durga.live.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreria.durga.live.wallpaper.FondosPredefinidos_Activity;
import com.velreria.durga.live.wallpaper.PreviewFondo_Activity;
import com.velreria.durga.live.wallpaper.R;
import com.velreria.durga.live.wallpaper.utils.Fondo;

import java.util.List;

public class ImageAdapter
        extends RecyclerView.Adapter<ImageAdapter.CatsViewHolder> {

	List<Fondo> img;
	Context ctx;

	public ImageAdapter( List<Fondo> img, Context ctx){
		this.img = img;
		this.ctx = ctx;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public CatsViewHolder onCreateViewHolder(ViewGroup viewGroup,
	                                         int i) {

		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view, viewGroup, false);
		CatsViewHolder pvh = new CatsViewHolder(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(CatsViewHolder CatsViewHolder, final int position) {

		// getImage() is used directly as a drawable resource id, and position is final so the
		// listener created here keeps the index this row was bound with.
		CatsViewHolder.img.setImageResource(img.get(position).getImage());
		CatsViewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iToPreview = new Intent(ctx, PreviewFondo_Activity.class);
				// The host is cast to FondosPredefinidos_Activity and finished with no transition,
				// so this adapter must be built with that activity as its Context.
				iToPreview.putExtra("foto",position);
				ctx.startActivity(iToPreview);
				((FondosPredefinidos_Activity) ctx).overridePendingTransition(0,0);
				((FondosPredefinidos_Activity) ctx).finish();
			}
		});


	}

	@Override
	public int getItemCount() {
		return img.size();
	}


	public static class CatsViewHolder
			extends RecyclerView.ViewHolder {
		ImageView img;
		LinearLayout ly_img;


		CatsViewHolder(View itemView) {
			super(itemView);
			img = (ImageView)itemView.findViewById(R.id.iv_img);
			ly_img = (LinearLayout)itemView.findViewById(R.id.ly_img);
		}
	}
}

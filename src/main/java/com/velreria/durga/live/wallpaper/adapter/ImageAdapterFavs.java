/*
 * Fills a RecyclerView with cards for a list of Favoritos and opens the preview screen when a card
 * is tapped. It follows the same inflate, bind and count path as the predefined wallpaper adapter,
 * but only entries whose tipo is 1 get an image and a click listener. The tap sends the row index
 * as "foto" together with "deFav" set to true, so the preview can read that index against the
 * favourites list instead of the predefined one.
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

import com.velreria.durga.live.wallpaper.FondosFavoritos_Activity;
import com.velreria.durga.live.wallpaper.PreviewFondo_Activity;
import com.velreria.durga.live.wallpaper.R;
import com.velreria.durga.live.wallpaper.utils.Favoritos;

import java.util.List;

public class ImageAdapterFavs
        extends RecyclerView.Adapter<ImageAdapterFavs.CatsViewHolder> {

	List<Favoritos> img;
	Context ctx;

	public ImageAdapterFavs( List<Favoritos> img, Context ctx){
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

		// Only tipo 1 entries have their wrapped Fondo's drawable shown and a listener attached;
		// any other tipo value is skipped by this bind.
		if(img.get(position).getTipo() == 1) {
			CatsViewHolder.img.setImageResource(img.get(position).getFondo().getImage());
			CatsViewHolder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent iToPreview = new Intent(ctx, PreviewFondo_Activity.class);
					iToPreview.putExtra("foto", position);
					// Because ctx is cast to FondosFavoritos_Activity to finish it below, the
					// adapter must be constructed with that activity as its Context.
					iToPreview.putExtra("deFav", true);
					ctx.startActivity(iToPreview);
					((FondosFavoritos_Activity) ctx).overridePendingTransition(0, 0);
					((FondosFavoritos_Activity) ctx).finish();
				}
			});
		}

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

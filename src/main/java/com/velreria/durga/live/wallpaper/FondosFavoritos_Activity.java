/*
 * Shows the wallpapers the user has marked as favourites in a three-column grid. onCreate sets up
 * a full-screen window, a banner and the preferences, then calls cargarFavoritos last. That method
 * rebuilds the fixed wallpaper list and keeps only the entries whose "fav"+index flag is true in
 * the default shared preferences. Both lists are static, so other classes can read the most recent
 * selection. Back navigation returns to the main menu through the ad library.
 */
package com.velreria.durga.live.wallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreria.durga.live.wallpaper.adapter.ImageAdapterFavs;
import com.velreria.durga.live.wallpaper.utils.Favoritos;
import com.velreria.durga.live.wallpaper.utils.Fondo;
import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

import java.util.ArrayList;
import java.util.List;

public class FondosFavoritos_Activity extends ActivityADpps {

    ImageView back_favs;
    SharedPreferences prefe;
    /**
     * Full catalogue, rebuilt on every load; its order defines the index used in the "fav"
     * preference keys.
     */
    public static List<Fondo> ivsPredf;
    RecyclerView rv;
    /**
     * Only the favourite wallpapers, reset to empty on each onCreate before cargarFavoritos
     * refills it.
     */
    public static List<Favoritos> ivs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fondos_favoritos);
        setBanner(R.id.hueco_banner); //MOSTRAR UN BANNER
        prefe = PreferenceManager.getDefaultSharedPreferences(this);
        ivs = new ArrayList<>();


        back_favs = (ImageView) findViewById(R.id.back_favs);
        rv = (RecyclerView) findViewById(R.id.rv2);
        rv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);


        back_favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoBack();
            }
        });
        // Must run after prefe, ivs and the layout manager are set, because it reads the
        // preferences, appends to ivs and attaches the adapter.
        cargarFavoritos();
    }

    /**
     * The list index i must equal the Fondo's second argument and the preference key suffix, or
     * favourites would map to the wrong images.
     */
    private void cargarFavoritos() {
        ivsPredf = new ArrayList<>();
        ivsPredf.add(new Fondo(R.mipmap.wp_1, 0));
        ivsPredf.add(new Fondo(R.mipmap.wp_2, 1));
        ivsPredf.add(new Fondo(R.mipmap.wp_3, 2));
        ivsPredf.add(new Fondo(R.mipmap.wp_4, 3));
        ivsPredf.add(new Fondo(R.mipmap.wp_5, 4));
        ivsPredf.add(new Fondo(R.mipmap.wp_6, 5));
        ivsPredf.add(new Fondo(R.mipmap.wp_7, 6));
        ivsPredf.add(new Fondo(R.mipmap.wp_8, 7));
        ivsPredf.add(new Fondo(R.mipmap.wp_9, 8));
        ivsPredf.add(new Fondo(R.mipmap.wp_10, 9));
        ivsPredf.add(new Fondo(R.mipmap.wp_11, 10));
        ivsPredf.add(new Fondo(R.mipmap.wp_12, 11));


        for (int i=0;i<ivsPredf.size();i++){
            // A missing key defaults to false, so a wallpaper that was never touched is left out.
            // For example, with only fav3 and fav7 set to true, ivs ends with two entries carrying
            // indices 3 and 7.
            if(prefe.getBoolean("fav"+i, false)){
                Favoritos fav= new Favoritos(ivsPredf.get(i), 1, i);
                ivs.add(fav);
            }
        }

        ImageAdapterFavs adapter = new ImageAdapterFavs(ivs, this);
        rv.setAdapter(adapter);
    }

    public void pulsoBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main menu through the ad library rather than simply finishing.
        ADpps.onBackActivity(this, MenuPrincipal_Activity.class, null);
    }
}

/*
 * Lists the twelve bundled wallpapers in a three-column grid with a banner. onCreate prepares the
 * full-screen window and grid, then calls cargarListado, which fills the static list and attaches
 * the adapter. Back navigation returns to the main menu through the ad library.
 */
package com.velreria.durga.live.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreria.durga.live.wallpaper.adapter.ImageAdapter;
import com.velreria.durga.live.wallpaper.utils.Fondo;
import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

import java.util.ArrayList;
import java.util.List;

public class FondosPredefinidos_Activity extends ActivityADpps {

    ImageView back;
    RecyclerView rv;
    /**
     * Static so other classes can reach the current list; it is replaced with a new list on every
     * cargarListado call.
     */
    public static List<Fondo> ivs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fondos_predefinidos);
        setBanner(R.id.hueco_banner); //MOSTRAR UN BANNER

        back = (ImageView) findViewById(R.id.back);
        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoBack();
            }
        });

        cargarListado();
    }

    /**
     * Each Fondo's second argument equals its list position, 0 to 11, matching the "fav"+index
     * keys that the favourites screen reads.
     */
    private void cargarListado() {
        ivs = new ArrayList<>();
        ivs.add(new Fondo(R.mipmap.wp_1, 0));
        ivs.add(new Fondo(R.mipmap.wp_2, 1));
        ivs.add(new Fondo(R.mipmap.wp_3, 2));
        ivs.add(new Fondo(R.mipmap.wp_4, 3));
        ivs.add(new Fondo(R.mipmap.wp_5, 4));
        ivs.add(new Fondo(R.mipmap.wp_6, 5));
        ivs.add(new Fondo(R.mipmap.wp_7, 6));
        ivs.add(new Fondo(R.mipmap.wp_8, 7));
        ivs.add(new Fondo(R.mipmap.wp_9, 8));
        ivs.add(new Fondo(R.mipmap.wp_10, 9));
        ivs.add(new Fondo(R.mipmap.wp_11, 10));
        ivs.add(new Fondo(R.mipmap.wp_12, 11));


        // The adapter is created only after the list is complete, so it sees all twelve entries.
        ImageAdapter adapter = new ImageAdapter(ivs, this);
        rv.setAdapter(adapter);


    }

    public void pulsoBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        ADpps.onBackActivity(this, MenuPrincipal_Activity.class, null);
    }
}

/*
 * Main menu with two buttons that open the predefined and the favourite wallpaper screens. Each
 * button starts the target screen without a transition animation and finishes this one, so the
 * menu is not left on the back stack; those screens return here from their own back handling. Back
 * from the menu goes to Principal_Activity through the ad library.
 */
package com.velreria.durga.live.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class MenuPrincipal_Activity extends ActivityADpps {

    ImageView predefinidos, favoritos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menu_principal);
        setBanner(R.id.hueco_banner); //MOSTRAR UN BANNER

        predefinidos = (ImageView) findViewById(R.id.predefinidos);
        favoritos = (ImageView) findViewById(R.id.favoritos);
        predefinidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoPredefinidos();
            }
        });
        favoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoFavoritos();
            }
        });
    }

    public void pulsoPredefinidos() {
        Intent i = new Intent(this, FondosPredefinidos_Activity.class);
        startActivity(i);
        // Passing 0 for both animations makes the switch between screens instant.
        overridePendingTransition(0, 0);
        // Finishing removes the menu from the back stack, which is why the child screens navigate
        // back to it explicitly.
        finish();
    }

    public void pulsoFavoritos() {
        Intent i = new Intent(this, FondosFavoritos_Activity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes back through the ad library to Principal_Activity instead of closing the app
        // directly.
        ADpps.onBackActivity(this, Principal_Activity.class, null);
    }
}

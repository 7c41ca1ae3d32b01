/*
 * Taps the Let's Play tile, follows UnityHandler to UnityPlayerActivity and checks the text that
 * activity shows. Pressing back must finish the game activity while leaving the handler running.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.learning.e_learning.ui.UnityHandler;
import com.learning.e_learning.ui.home.HomeActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LetsPlayTest extends AppTestBase {

    @Test
    public void letsPlayTileOpensTheGameStandIn() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        tapTile(home, "Let's Play");
        UnityHandler handler = follow(home, UnityHandler.class);
        Activity game = follow(handler, UnityPlayerActivity.class);
        // The first child of the content root is the TextView that holds the message.
        TextView says = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Let's Play: stand-in for the Unity game", says.getText().toString());

        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertFalse(handler.isFinishing());
    }
}

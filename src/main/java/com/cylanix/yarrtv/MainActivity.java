package com.cylanix.yarrtv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Locale;

/**
 * Fullscreen launcher that loads a web page chosen from the saved player ID and language.
 */
public class MainActivity extends Activity {

    static String link;  //URL line
    static String message; //Dialog message
    String language;  //User language
    String no = "No"; //Dialog button
    static String yes; //Dialog button
    static boolean countryES;
    static ImageButton button;
    static WebView web;

    /**
     * Null until onCreate assigns it, so Read and Write, which SettingsActivity also calls, need
     * this activity to have been created first.
     */
    static SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        data = this.getPreferences(Context.MODE_PRIVATE);  //Preferences file creation

        // Looked up before Connection and LaunchPlayer, which both change its visibility.
        button = findViewById(R.id.imageButton7);  //Button object
        SettingsButton(); //Settings Activity button

        // Assigned before Connection, which reloads this view when there is no connection.
        web = findViewById(R.id.webV); //Webiew object

        Connection();  //Get connectivity status
        LaunchPlayer();  //Think which link to launch and show settings button in case there isn't Player ID
        WebManagement.CreateWeb(link, web);  //Load link in webView
        WebManagement.Continueweb(web);

        WebSettings webSettings = web.getSettings();  //Disable cache and set high render priority
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Picks the cover-page URL and the offline dialog texts. A saved language wins over the device
     * locale; with none saved, Spanish is used if the device country is ES or its language is es,
     * else English.
     */
    public void Connection() {// User language, app connection status
        /**dialog messages depending on user language*english/french by default*/

        countryES = "ES".equals(Locale.getDefault().getCountry())
                || "es".equals(Locale.getDefault().getLanguage());//True if the device is set to Spain or to Spanish

        language = Read("language"); //Get language chosen by user
        no = "No"; //Dialog button; only French changes it

        // Shown on every call so the button reappears on restart; LaunchPlayer hides it again
        // later if an ID is saved.
        button.setVisibility(View.VISIBLE);

        // "vacío" is what Read returns for a key never written or reset by delete.
        if (language.equals("vacío")){  //If user language still empty
            if (countryES == true) {  //Check countryES value
                link = "https://www.tv-service.example/launcher/main/?language=es_ES"; //Cover page
                message = "No tienes conexión ¿Deseas configurar tu conexión a Wi-fi ahora?";
                yes = "Sí";
            } else  {
                link = "https://www.tv-service.example/launcher/main/?language=en_US";
                message = "You have no connection. Do you want to configure your Wi-Fi connection?";
                yes = "Yes";
            }
        } else  {  //If language selected by user, then change dialog message
            switch (language)  //Language in launcher link depending on user language
            {
                case "fr":
                    //Switch field depends on the language chosen by the user in the settings Activity
                    link = "https://www.tv-service.example/launcher/main/?language=fr_FRA";
                    message = "Vous voulez en mode hors connexion pour configurer votre connexion Wi-Fi maintenant?";//dialog message
                    yes = "Oui"; //Dialog button
                    no= "Non"; //Dialog button
                    break;
                case "es":
                    link = "https://www.tv-service.example/launcher/main/?language=es_ES";
                    message = "No tienes conexión ¿Deseas configurar tu conexión a Wi-fi ahora?"; //dialog message
                    yes = "Sí"; //Dialog button
                    break;
                default:
                    link = "https://www.tv-service.example/launcher/main/?language=en_US";
                    message = "You have no connection. Do you want to configure your Wi-Fi connection?"; //dialog message
                    yes = "Yes"; //Dialog button
                    break;
            }
        }
        // Comes after the texts above are set, since the dialog uses message and yes.
        if (!Connect.connected(this)) {  //Check connectivity
            dialogWifi(web); //Offer to open wifi settings if connectivity is not found
            web.reload();
        }

    }

    public void dialogWifi(View view) {//Dialog box for No connection

        AlertDialog.Builder dial = new AlertDialog.Builder(this);

        dial.setMessage(message); // Set dialog message
        dial.setPositiveButton(yes, new DialogInterface.OnClickListener() {  //Positive dialog button
            @Override
            public void onClick(DialogInterface dialog, int id) { //Start settings activity
                MainActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                web.reload();
                dialog.cancel();
            }
        });

        dial.setNegativeButton(no, new DialogInterface.OnClickListener() { //Negative dialog button
            @Override
            public void onClick(DialogInterface dialog, int id) {  //Cancel dialog
                dialog.cancel();
            }
        });
        AlertDialog alert = dial.create();
        alert.show();
    }

    /**
     * Replaces link with the player URL when an ID is saved. An ID containing a dot is used as a
     * full link as is. Otherwise it goes into the player path, e.g. ID abc with language fr gives
     * .../player/abc/?mode=autoplay&language=fr_FRA.
     */
    public void LaunchPlayer(){
        countryES = "ES".equals(Locale.getDefault().getCountry())
                || "es".equals(Locale.getDefault().getLanguage());

        language = Read("language");

        String playerID = Read("ID");

        // With no ID, link keeps the cover page from Connection and the settings button stays
        // visible.
        if (playerID.equals("vacío")){  //IF != player ID
            button.setVisibility(View.VISIBLE);
        } else  {
            if (playerID.contains(".")){  //IF player ID is a full link
                link = playerID;
            } else  {  //if not, add ID to playerlink
                Toast.makeText(getApplicationContext(),"ID: "+Read("ID"),Toast.LENGTH_LONG).show(); //Show player ID saved
                if (language.equals("vacío")){  //If user language empty
                    if (countryES == true) {
                        link = "https://www.tv-service.example/player/"+Read("ID")+"/?mode=autoplay&language=es_ES";
                    } else  {
                        link = "https://www.tv-service.example/player/"+Read("ID")+"/?mode=autoplay&language=en_US";
                    }
                } else  {  //If user language selected
                    switch (language)  //Language in playerlink depending on user language
                    {
                        case "fr":
                            link = "https://www.tv-service.example/player/"+Read("ID")+"/?mode=autoplay&language=fr_FRA";
                            break;
                        case "es":
                            link = "https://www.tv-service.example/player/"+Read("ID")+"/?mode=autoplay&language=es_ES";
                            break;
                        default:
                            link = "https://www.tv-service.example/player/"+Read("ID")+"/?mode=autoplay&language=en_US";
                            break;
                    }
                }
            }

            // Runs only when an ID is saved. After 15000 ms (15 s) the button is hidden on the UI
            // thread, since views may only be changed there.
            Thread hide = new Thread(new Runnable() {   //Hide settings button after 15 seconds
                public void run() {
                    try {
                        Thread.sleep(15000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                button.setVisibility(View.INVISIBLE);
                            }
                        });
                    } catch (InterruptedException e) {
                    }
                }
            });

            hide.start();
        }
    }

    /**
     * The first argument is the value and the second the key. commit() writes synchronously before
     * returning.
     */
    public static void Write (String value, String key){ //Save value in preferences
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "vacío" when the key is absent, so callers compare against that instead of null.
     */
    public static String Read (String key){  //Read value from preferences
        return data.getString(key, "vacío");
    }

    public void SettingsButton() {  //Open settings activity onClick
        View.OnClickListener listSet = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        };
        button.setOnClickListener(listSet);
    }

    /**
     * Reruns the URL choice on return from settings, so a new ID or language is loaded.
     */
    @Override
    public void onRestart ()
    {
        super.onRestart();
        Connection();  //Get connectivity status
        LaunchPlayer();  //Think which link to launch and show settings button in case there isn't Player ID
        web.loadUrl(link);
        WebSettings webSettings = web.getSettings();  //Disable cache and set high render priority
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }
}

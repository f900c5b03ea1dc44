/*
 * Settings screen where the user turns autolaunch on or off, opens the system Wi-Fi settings,
 * saves or deletes a player ID and picks a launcher language. Values go through MainActivity.Write
 * and Read into MainActivity's preferences, except the autolaunch flag, which Monitor stores in
 * its own file. onCreate first applies the saved language to the resources, then inflates the
 * layout and wires each control, attaching the language listener last. A language change writes
 * the choice and restarts this activity, and MainActivity reads the new values in its onRestart.
 */
package com.cylanix.yarrtv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class SettingsActivity extends Activity {
    TextView wifi;
    TextView ID;
    Button Bsave;
    Button Bdelete;
    Switch sw;
    /**
     * Last language code picked on this page (es, en or fr); it is written to preferences each
     * time it changes.
     */
    static String language;
    /**
     * Mirror of the stored autolaunch flag; the switch listener updates it before it is saved.
     */
    static boolean auto;
    RadioButton esp;
    static RadioGroup radio;
    RadioButton fra;
    RadioButton ing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout below is inflated with strings for the saved
        // language.
        ChooseLocale();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);

        // Reads false when no choice has been saved yet, so the switch starts unchecked.
        auto = Monitor.ReadAuto("auto", this.getApplicationContext());
        sw = findViewById(R.id.Sw);
        sw.setChecked(auto);

        ID = findViewById (R.id.playerID); //Text view of player ID
        View.OnClickListener listID = new View.OnClickListener() {  //Delete text onclick
            @Override
            public void onClick(View v) {
                // Clears the field only while it shows one of the two prompt texts, so tapping a
                // typed ID does not erase it.
                if (ID.getText().toString().equals("Escribe tu player ID aquí") || ID.getText().toString().equals("Write your PlayerID here")){
                    ID.setText("");
                }
            }
        };
        ID.setOnClickListener(listID);

        Autolaunch();

        WIFI();

        Player();

        // Checks the saved language's button before Language attaches its listener. In the other
        // order, this setChecked would fire the listener, which writes the language and restarts
        // the activity, and the new onCreate would do the same again.
        LanguageSelection();

        Language();

    }

    public  void Autolaunch(){ //Autolaunch
        CompoundButton.OnCheckedChangeListener listswitch = new CompoundButton.OnCheckedChangeListener() {  //Write choice in SharedPreference
            @Override  //Recieve notification when on/off
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toast is in Spanish when MainActivity flagged a Spanish device or language,
                // otherwise in English.
                if (isChecked) {
                    auto = true;
                    if (MainActivity.countryES == true) {
                        Toast.makeText(getApplicationContext(), "Autolaunch activado", Toast.LENGTH_LONG).show();
                    } else  {
                        Toast.makeText(getApplicationContext(), "Autolaunch activated", Toast.LENGTH_LONG).show();
                    }
                } else {
                    auto = false;
                    if (MainActivity.countryES == true) {
                        Toast.makeText(getApplicationContext(), "Autolaunch desactivado", Toast.LENGTH_LONG).show();
                    } else  {
                        Toast.makeText(getApplicationContext(), "Autolaunch desactivated", Toast.LENGTH_LONG).show();
                    }
                }
                // Stored under key auto in the file auto, which Monitor.onReceive reads on the
                // next broadcast.
                Monitor.WriteAuto(auto, "auto", getApplicationContext());
            }
        };
        sw.setOnCheckedChangeListener(listswitch);
    }

    public void WIFI(){
        wifi = findViewById(R.id.Wifi); //Open wifi settings onClick
        View.OnClickListener listWifi = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                // Reloads the main screen's WebView through MainActivity's static field right
                // after the Wi-Fi settings are launched.
                MainActivity.web.reload();
            }
        };
        wifi.setOnClickListener(listWifi);
    }

    /**
     * A saved ID is shown read-only; only delete unlocks it for a new ID to be saved.
     */
    public void Player(){
        ID = findViewById(R.id.playerID);  //Player ID settings

        // vacío is what Read returns for a key never written or cleared by delete, so any other
        // value counts as a saved ID.
        if (!MainActivity.Read("ID").equals("vacío")) {  //If there's a player ID, display it and don't allow modification
            ID.setText(MainActivity.Read("ID"));
            // Disabled so that a saved ID can only be replaced after pressing delete.
            ID.setEnabled(false);
        }
        View.OnClickListener listSave = new View.OnClickListener() {  //Save player ID onClick; also after delete on this screen
            @Override
            public void onClick(View v) {
                // Saves the text exactly as shown. An ID containing a dot is later used by
                // MainActivity as the full link; any other ID is put into the player path.
                MainActivity.Write(ID.getText().toString(), "ID");  //Save ID in sharedpref
                ID.setText(MainActivity.Read("ID")); //Show ID
                ID.setEnabled(false);
            }
        };
        Bsave = findViewById(R.id.save);
        Bsave.setOnClickListener(listSave);

        View.OnClickListener listDelete = new View.OnClickListener() { //Delete ID onClick
            @Override
            public void onClick(View v) {
                // Writing vacío makes MainActivity treat the ID as absent, so it loads the cover
                // page and keeps the settings button visible.
                MainActivity.Write("vacío", "ID");
                // Re-enabled so a new ID can be typed and then saved with the save button.
                ID.setEnabled(true);
                ID.setText(R.string.text3);
            }
        };

        Bdelete = findViewById(R.id.delete);
        Bdelete.setOnClickListener(listDelete);


    }

    public void Language(){

        radio = findViewById(R.id.radio);

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int id = radio.getCheckedRadioButtonId();
                        // Spanish sets the es locale; English and French both set en, since French
                        // only changes the launcher and not this page, as the toast says.
                        if(id == R.id.Español){
                            language = "es";
                            final Locale locale = new Locale("es");
                            Locale.setDefault(locale);
                            final Configuration configuration = new Configuration();
                            configuration.locale = locale;
                            SettingsActivity.this.getBaseContext().getResources().updateConfiguration(configuration,
                                    SettingsActivity.this.getBaseContext().getResources().getDisplayMetrics());
                        } else {

                            final Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            final Configuration configuration = new Configuration();
                            configuration.locale = locale;
                            SettingsActivity.this.getBaseContext().getResources().updateConfiguration(configuration,
                                    SettingsActivity.this.getBaseContext().getResources().getDisplayMetrics());

                            if(id == R.id.English) {
                                language = "en";
                            } else {
                                language = "fr";
                                Toast.makeText(getApplicationContext(),"This selection will affect the launcher, but this page will be in English",Toast.LENGTH_LONG).show();
                            }
                        }
                        // Example: picking Français stores fr, so this page reloads in English
                        // while MainActivity builds links ending in language=fr_FRA.
                        MainActivity.Write(language, "language");
                        // Restarts so that onCreate runs ChooseLocale and LanguageSelection with
                        // the new value.
                        RestartActivity();
                    }
                }
        );
    }

    public void LanguageSelection(){
        String Rlang = MainActivity.Read("language");
        // With no saved language, Read gives vacío and the default case checks Español, matching
        // ChooseLocale's Spanish default. Nothing is written until the user picks a button.
        switch (Rlang)  //Check the radio button of the saved language
        {
            case "fr":
                fra = findViewById(R.id.Français);
                fra.setChecked(true);
                break;
            case "es":
                esp = findViewById(R.id.Español);
                esp.setChecked(true);
                break;
            case "en":
                ing = findViewById(R.id.English);
                ing.setChecked(true);
                break;
            default:
                esp = findViewById(R.id.Español);
                esp.setChecked(true);
                break;
        }
    }

    /**
     * Locale.setDefault changes the whole process, so MainActivity's later Locale.getDefault
     * checks for Spanish see the locale set here.
     */
    public void ChooseLocale() {
        String Rlang = MainActivity.Read("language");
        switch (Rlang)  //Page locale depending on user language; French uses English
        {
            case "fr":
                // fr maps to the en locale, so users who chose French see this page in English.
                final Locale localeFr = new Locale("en");
                Locale.setDefault(localeFr);
                final Configuration configFr = new Configuration();
                configFr.locale = localeFr;
                getBaseContext().getResources().updateConfiguration(configFr,
                        getBaseContext().getResources().getDisplayMetrics());
                break;
            case "es":
                final Locale localeEs = new Locale("es");
                Locale.setDefault(localeEs);
                final Configuration configEs = new Configuration();
                configEs.locale = localeEs;
                getBaseContext().getResources().updateConfiguration(configEs,
                        getBaseContext().getResources().getDisplayMetrics());
                break;
            case "en":
                final Locale localeEn = new Locale("en");
                Locale.setDefault(localeEn);
                final Configuration configEn = new Configuration();
                configEn.locale = localeEn;
                getBaseContext().getResources().updateConfiguration(configEn,
                        getBaseContext().getResources().getDisplayMetrics());
                break;
            default:
                final Locale localeD = new Locale("es");
                Locale.setDefault(localeD);
                final Configuration configD = new Configuration();
                configD.locale = localeD;
                getBaseContext().getResources().updateConfiguration(configD,
                        getBaseContext().getResources().getDisplayMetrics());
                break;
        }
    }


    /**
     * Finishes this instance and starts the same intent again, so a fresh onCreate applies the
     * language just stored.
     */
    public void RestartActivity() {
        Intent intent = this.getIntent();
        this.finish();
        startActivity(intent);
    }

}

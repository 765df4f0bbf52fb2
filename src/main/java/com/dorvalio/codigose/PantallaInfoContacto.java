/*
 * Shows the app's info and contact screen in Spanish or English and connects its buttons to
 * outside apps. onCreate reads a language code from the launching intent into idioma, fills the
 * screen texts, then attaches the click handlers. The text setup and the email, share, website and
 * PRO handlers all branch on idioma, so it must be set before any of them runs. The two store
 * actions check connectivity first, then try the store app and fall back to the web page. An ad
 * banner loads unless the emulator flag is set.
 */
package com.dorvalio.codigose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PantallaInfoContacto extends Activity {

	/**
	 * Copied once from Config when the activity is created; when true, the banner request is built
	 * but never loaded.
	 */
	boolean emulador=Config.emulador; // BANNER

	/**
	 * Shown as-is in the version TextView; nothing parses it.
	 */
	String version="V.3.2 FREE - 29082023";
	/**
	 * Empty until onCreate fills it from the intent; every later language check reads this field.
	 */
	String idioma ="";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_info_contacto);

		Bundle nombreEnviado= getIntent().getExtras();
		// The launching intent must carry an "idioma" string extra. A missing extra leaves idioma
		// null, and the later equals/endsWith calls would then throw. It is read before
		// cambiarIdiomaTextos because that method picks its resources from it.
		idioma=nombreEnviado.getString("idioma");
		cambiarIdiomaTextos(); // Textos
		
		TextView txt_version = findViewById(R.id.txt_version);
		txt_version.setText(version);
		
		// Ence  Hipervinculo
		TextView tv = findViewById(R.id.enlace_privacy_policy);
		// The anchor markup shows only the link label, not a raw address; the click listener below
		// opens the page whatever Linkify does.
		tv.setText(Html.fromHtml("<a href='https://politica.example/privacypolicy'>Política de Privacidad</a>"));
		Linkify.addLinks(tv, Linkify.WEB_URLS);
		tv.setOnClickListener(new View.OnClickListener() {    
			@Override public void onClick(View v) {       
				// ACTION_VIEW on an https Uri lets the system choose a browser.
				Intent intentWebcode = new Intent(Intent.ACTION_VIEW);
				intentWebcode.setData(Uri.parse("https://politica.example/privacypolicy"));
				startActivity(intentWebcode); 
			}});// FIN  Hipervinculo		

		// Puntuar en Google Play
		Button btn_google_play = findViewById(R.id.btn_google_play);
		btn_google_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				abrirDetallesAplicacionEnMarket();	}});		
		
		// Compartir en redes sociales
		Button btn_compartir = findViewById(R.id.btn_compartir);
		btn_compartir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				compartirEnRedesSociales();	}});
		
		// Descargar PRO 
		Button btn_descargar = findViewById(R.id.btn_descargar);
		btn_descargar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				abrir_CodigosE_PRO_EnMarket();	}});
		
		// Web-EUFIC		
		ImageButton btn_eufic = findViewById(R.id.btn_eufic);
		btn_eufic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AbrirWebEufic();	}});
		// Contacto	Boton de ayuda o info
		ImageButton btn_contacto = findViewById(R.id.btn_contacto);
		btn_contacto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MandarEmail();   }});
				
		// Bunner PRO 
		ImageView btn_bunnerPro = findViewById(R.id.bunnerPro);
		btn_bunnerPro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				abrir_CodigosE_PRO_EnMarket();
			}});	


		// ------------------------------------------------------------------------------------------
		//BANNER	
		AdView mAdView = findViewById(R.id.adView2);
		// The request is built on every run, but loadAd is the step that fetches an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		if (emulador==false) {
			mAdView.loadAd(adRequest);
		}





	}//FIN ONCREATE



	/**
	 * Fired by the contact button; the subject follows idioma's suffix, so "ES" or any code ending
	 * in "ES" gets the Spanish subject and everything else gets English.
	 */
	public void MandarEmail(){
		String[] mailto = { "contacto@correo.example" };
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setData(Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL, mailto);
		if (idioma.endsWith("ES")){
			i.putExtra(Intent.EXTRA_SUBJECT, "Códigos E - Aditivos Alimentarios");
		}
		else {
			i.putExtra(Intent.EXTRA_SUBJECT, "E Codes - Additives Food");
		}
		// This type, together with the chooser, offers the apps that handle message/rfc822; the
		// chooser's title is "Email ".
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Email "));}

	
	/**
	 * Opens the Spanish section of the food-information site when idioma ends with "ES", otherwise
	 * the English one.
	 */
	public void AbrirWebEufic(){		
		Intent intentWebcode = new Intent(Intent.ACTION_VIEW);
    if (idioma.endsWith("ES")){ intentWebcode.setData(Uri.parse("http://www.eufic.org/es/")); }
    else{ intentWebcode.setData(Uri.parse("http://www.eufic.org/en/")); }
		startActivity(intentWebcode); }  	

	// Puntuar Google Play (si esta instalado), si no entra por Web
	public void abrirDetallesAplicacionEnMarket() {					
		// With no active network, neither intent is tried; a fixed Spanish toast shows regardless
		// of idioma.
		if (exiteConexionInternet()==true){
			try{ 
				Intent goToMarket01 = new Intent(Intent.ACTION_VIEW); 	
				// The market scheme is handled by an installed store app. If no app handles it,
				// startActivity throws ActivityNotFoundException and the catch opens the same
				// listing over https instead.
				goToMarket01.setData(Uri.parse("market://details?id=com.dorvalio.codigose"));	
				// Writes to standard output which of the two paths was taken.
				startActivity(goToMarket01); System.out.println("abrirDetallesAplicacionEnGooglePlay APP");						
			} catch (Exception e) {
				Intent goToMarket02 = new Intent(Intent.ACTION_VIEW);  	
				goToMarket02.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvalio.codigose")); 
				startActivity(goToMarket02); 	System.out.println("abrirDetallesAplicacionEnGooglePlay WEB");		}	 					
		}
		else { Toast.makeText(getApplicationContext(),"Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG).show();}		
	}// FIN  abrirDetallesAplicacionEnMarket()


	// Descargar PRO Google Play (si esta instalado), si no entra por Web
	public void abrir_CodigosE_PRO_EnMarket(){  
		// Same flow as abrirDetallesAplicacionEnMarket, but for the com.dorvalio.codigosePRO listing.
		if (exiteConexionInternet()==true){
			// Same try and fallback order as above, so the store app is preferred and the browser
			// is used only when it throws.
			try{ 				
				Intent goToMarket01 = new Intent(Intent.ACTION_VIEW); 	
				goToMarket01.setData(Uri.parse("market://details?id=com.dorvalio.codigosePRO"));	
				startActivity(goToMarket01); 							
			} catch (Exception e) {										
				Intent goToMarket02 = new Intent(Intent.ACTION_VIEW);  	
				goToMarket02.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO")); 
				startActivity(goToMarket02); 	}	 							
		}
		else {
			// Unlike the review action, the offline toast here follows idioma: Spanish for codes
			// ending in "ES", English otherwise.
			if (idioma.endsWith("ES")){Toast.makeText(getApplicationContext(),"Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG).show();}
			else { Toast.makeText(getApplicationContext(),"An Internet connection is needed for this action.", Toast.LENGTH_LONG).show();}
		}			
	}// FIN  abrir_CodigosE_PRO_EnMarket()


	// COMPARTIR //
	public void compartirEnRedesSociales() {					
		// A plain-text ACTION_SEND: the subject, the body with the store link, and the chooser
		// title all switch together on idioma's suffix.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (idioma.endsWith("ES")){
			String shareBody1 = "Toda la información sobre los Aditivos Alimentarios. \n\nDescarga la aplicación para Android: \nhttps://play.google.com/store/apps/details?id=com.dorvalio.codigose";
			intent.putExtra(Intent.EXTRA_SUBJECT, "Códigos E - Aditivos Alimentarios");
			intent.putExtra(Intent.EXTRA_TEXT, shareBody1);
			startActivity(Intent.createChooser(intent, "Códigos E - Aditivos Alimentarios"));
		} else {
			String shareBody2 = "All infomation about Food Additives. \n\nDownload for Android: \nhttps://play.google.com/store/apps/details?id=com.dorvalio.codigose";
			intent.putExtra(Intent.EXTRA_SUBJECT, "E Codes - Food Additives");
			intent.putExtra(Intent.EXTRA_TEXT, shareBody2);
			startActivity(Intent.createChooser(intent, "E Codes - Food Additives"));
		}
	}	
	
	/**
	 * Called before each store action. getActiveNetworkInfo returns null when there is no active
	 * network, and isConnectedOrConnecting also counts a link that is still coming up as
	 * connected.
	 */
	public boolean exiteConexionInternet(){									//	  Funcion para comprovar la conexion a Internet
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
	
	// ------- Idioma ---------------------------
	private void cambiarIdiomaTextos() {
		
		//------------------- CAMBIAR TEXTOS IDIOMA  --------------------------------------
		TextView app_name = findViewById(R.id.app_name);
		TextView app_name_2 = findViewById(R.id.app_name_2);
		Button btn_puntuar = findViewById(R.id.btn_google_play);
		Button btn_compartir = findViewById(R.id.btn_compartir);	
		TextView laAppTitulo = findViewById(R.id.laAppTitulo);
		TextView laApp_ = findViewById(R.id.laApp);
		TextView queSonTitulo = findViewById(R.id.queSonTitulo);
		TextView queSon_ = findViewById(R.id.queSon);
		TextView dondeTitulo = findViewById(R.id.dondeTitulo);
		TextView donde_= findViewById(R.id.donde);
		TextView sonSegurosTitulo = findViewById(R.id.sonSegurosTitulo);
		TextView sonSeguros_= findViewById(R.id.sonSeguros);		
		TextView infoErratas1 = findViewById(R.id.txt_infoErratas1);
		TextView infoErratas2 = findViewById(R.id.txt_infoErratas2);		
		
		
		// This needs an exact "ES", while the other methods test endsWith. For example, "es_ES"
		// gets English screen texts but the Spanish email subject, website section and share text.
		if (idioma.equals("ES")) {			
			app_name.setText(R.string.app_name);			
			app_name_2.setText(R.string.app_name_2);
			// Both button labels are literal strings, while all other texts come from string
			// resources.
			btn_puntuar.setText(" Puntuar  ");
			btn_compartir.setText("Compartir");			
			laAppTitulo.setText(R.string.laAppTitulo);
			laApp_.setText(R.string.laApp);
			queSonTitulo.setText(R.string.queSonTitulo);
			queSon_.setText(R.string.queSon);
			dondeTitulo.setText(R.string.dondeTitulo);
			donde_.setText(R.string.donde);
			sonSegurosTitulo.setText(R.string.sonSegurosTitulo);
			sonSeguros_.setText(R.string.sonSeguros);	
			infoErratas1.setText(R.string.info_erratas1);
			infoErratas2.setText(R.string.info_erratas2);			
		} else {			
			// The English branch uses the matching *_en resource for each view set above.
			app_name.setText(R.string.app_name_en);				
			app_name_2.setText(R.string.app_name_2_en);
			btn_puntuar.setText("Review");
			btn_compartir.setText("Share");			
			laAppTitulo.setText(R.string.laAppTitulo_en);
			laApp_.setText(R.string.laApp_en);
			queSonTitulo.setText(R.string.queSonTitulo_en);
			queSon_.setText(R.string.queSon_en);
			dondeTitulo.setText(R.string.dondeTitulo_en);
			donde_.setText(R.string.donde_en);
			sonSegurosTitulo.setText(R.string.sonSegurosTitulo_en);
			sonSeguros_.setText(R.string.sonSeguros_en);			
			infoErratas1.setText(R.string.info_erratas1_en);
			infoErratas2.setText(R.string.info_erratas2_en);
		}
	}





}

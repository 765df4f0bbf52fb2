package com.dorvalio.codigose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

/**
 * Voice screen: shows the "parametro" extra, runs speech recognition, reads the result aloud with
 * TextToSpeech, and can dial a contact on a "llamar" command.
 */
public class PantallaVoz extends Activity implements TextToSpeech.OnInitListener{

	/**
	 * Tags the recognizer request, so onActivityResult handles only its own result.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1 ;
	private Button bt_start;
	private Button bt_leer;
	private TextView txtPalabraRecibida; 
	private TextToSpeech textToSpeech;

	/**
	 * Parallel lists: index i in nombres belongs with index i in telefonos. getNameNumber fills
	 * both in the same loop.
	 */
	private Vector <String> nombres;
	private Vector <String> telefonos;




	//************************************************************************

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);      
		setContentView(R.layout.layout_voz);	//Fijar la vista	

		Bundle nombreEnviado= getIntent().getExtras();
		// The launching intent must carry extras; getExtras returns null otherwise.
		String parametro=nombreEnviado.getString("parametro");
		TextView textoParametro = findViewById(R.id.textoParametro);
		textoParametro.setText(parametro);
		getNameNumber();	// Contactos de la agenda para "llamar a <nombre>"


		System.out.println("Abrimos pantalla 2");

		//	Boton de inicio reconocimiento voz -----------------------------------------------------------------------------------------------------
		bt_start = findViewById(R.id.bt_start);
		bt_start.setOnClickListener(new View.OnClickListener() { 			
			public void onClick(View arg0) { startVoiceRecognitionActivity(); } }); 

		//INICIAR Text To Speech
		textToSpeech = new TextToSpeech(this, this);	// Listener
		txtPalabraRecibida = findViewById(R.id.PalabraRecibida);	// Asignamos el textview

		// botton leer
		bt_leer = findViewById(R.id.bt_leer);
		bt_leer.setOnClickListener(new View.OnClickListener() { 			
			public void onClick(View arg0) {

				// The language is set again on every tap, right before speaking.
				textToSpeech.setLanguage(new Locale("spa", "ESP")); 	// Locate  ESPAÑOL
				speak( txtPalabraRecibida.getText().toString() );  

			}}); // FIN boton leer

	}//  FIN ON CREATE   -------------------------------------------------------------------------------------------------------------


	private void startVoiceRecognitionActivity() {	// Funcion que nos permite lanzar la actividad de reconocimiento de voz.
		System.out.println("startVoiceRecognitionActivity()");

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);			
		System.out.println("Despues de Itent");

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		System.out.println(" Despues de intent.putExtra");

		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga el Código E...");
		System.out.println("Diga el Código E..");

		// The result comes back through onActivityResult with this request code.
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		System.out.println("startActivityForResult");
	}



	// *********************************************************************************************
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("[onActivityResult]");
		txtPalabraRecibida = findViewById (R.id.PalabraRecibida);



		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {

			// Obtener la palabra
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first, highest-ranked hypothesis is used.
			String frase = thingsYouSaid.get(0).toString();
			String[] vectorPalabras = frase.split(" ");

			String lafrase = "";
			// Words are joined with no separator, so "E 330" becomes "E330".
			for (int i=0; i < vectorPalabras.length; i++){
				lafrase += vectorPalabras[i]; 
			}

			txtPalabraRecibida.setText(lafrase);		//Escribes en el texView

			// Te fijas si la primera palabra es "llamar" (los contactos solo existen si ya se cargaron)
			if (vectorPalabras[0].equals("llamar") && nombres != null && vectorPalabras.length > 2){

				//				recorro el vector de contactos para ver si coincide con el tercer parametro
				for (int i=0; i < nombres.size(); i++){

					// Matches the third word, as in "llamar a <nombre>", exactly and
					// case-sensitively against display names. The first match dials and returns.
					if ( nombres.get(i).equals(vectorPalabras[2])){
						// ACTION_CALL places the call directly and requires the CALL_PHONE
						// permission.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+telefonos.get(i)));
						startActivity(intent);
						return;	

					}
				}
			}

		} 
	}

	// TextToSpeech

	public void onInit (int status){		
		// Once the engine is up, the Spanish voice is set. The toast appears only when that returns
		// one of these two codes; an init error is no language error and passes silently.
		int idiomaVoz = (status == TextToSpeech.SUCCESS) ? textToSpeech.setLanguage(new Locale("spa", "ESP")) : TextToSpeech.LANG_AVAILABLE;
		boolean errorLenguaje = (idiomaVoz == TextToSpeech.LANG_MISSING_DATA) | (idiomaVoz == TextToSpeech.LANG_NOT_SUPPORTED);		
		//si salta algun error en los idiomas				
		if (errorLenguaje) Toast.makeText(this, "ERROR LANG_MISSING_DATA | LANG_NOT_SUPPORTED", Toast.LENGTH_SHORT).show();		
	}

	private void speak(String textToTalk){		
		// QUEUE_FLUSH drops anything still queued or being spoken.
		textToSpeech.speak(textToTalk, TextToSpeech.QUEUE_FLUSH, null);
		textToSpeech.setSpeechRate(0);
		textToSpeech.setPitch(0);
	} 	  		

	@Override protected void onDestroy (){		
		if (textToSpeech != null) {
			// stop ends current speech before shutdown releases the engine.
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		super.onDestroy();
	}


	// En esta funcion obtendremos, mediante el ContentResolver, los contactos de la agenda.
	// Extraeremos el nombre y el numero, y los almacenaremos en los vectores declarados al principio,
	//"nombres" y "telefonos", respectivamente.
	private void getNameNumber () {

		// Both vectors are recreated together, so they always hold the same number of entries.
		nombres = new Vector <String> ();
		telefonos = new Vector <String>();

		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cur1 = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		final String[] PROYECCION = new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
		// Phone rows come one per number, so a contact with several numbers is added several times
		// under the same name. The call lookup takes the first.
		Cursor cursor = getContentResolver().query(uri, PROYECCION, null, null, null);
		if (cursor == null) return;	// Sin proveedor de contactos no hay contactos

		int indiceNombre = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int indiceNumero = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

		while (cursor.moveToNext()) {

			String nombre = cursor.getString(indiceNombre);
			nombres.add(nombre);

			String numero = cursor.getString(indiceNumero);
			telefonos.add(numero);

		}
	}
}

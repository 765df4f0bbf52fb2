/*
 * Shows the details of one food additive and keeps a personal list of products for it. onCreate
 * reads the language, the ad counter and the selected code from the intent extras. RellenarInfo
 * then finds that additive in a raw XML resource, Spanish for "ES" and English otherwise, and
 * fills the header, toxicity colours and text fields. After that, a SharedPreferences file named
 * after the matched code stores the product list as "num_productos" plus
 * "producto_1".."producto_n"; adding or long-press deleting a product updates the in-memory list,
 * resizes the ListView and rewrites those keys. Text-to-speech reads the shown fields aloud, the
 * share button sends them as plain text, and interstitial and banner ads are requested unless the
 * emulador flag is set.
 */
package com.dorvalio.codigose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PantallaInfoCodigo extends Activity implements TextToSpeech.OnInitListener {
	/**
	 * Copied from Config when the activity is constructed; while true, no interstitial or banner
	 * request is made and the interstitial branch shows a toast instead.
	 */
	boolean emulador = Config.emulador;
	private InterstitialAd intersticial = null; 
	private TextToSpeech textToSpeech;
	private ImageButton btn_EscucharInfo;
	/**
	 * Filled by RellenarInfo from the matching XML element. codigo starts as the "codigo" extra
	 * and is then replaced by the bare node value, so the header adds "E-" back.
	 */
	private String codigo, nombre, tipo, origen, uso, efectos,toxicidad;
	public IntersticialCodigosE intersticialCodigosE;
	int contPubli=0;
	private String idioma = "";
	/**
	 * Holds the long-pressed row index so the confirm button, which runs later, still knows which
	 * product to remove.
	 */
	int posProduct;
	ArrayList<String> arrayListProductos;
	ArrayAdapter<String> adapter;
	ListView listViewProductos;
	EditText txtProducto;
	/**
	 * In-memory mirror of the "num_productos" preference; it bounds how many "producto_i" keys are
	 * read back on load.
	 */
	int numProduct = 0;
	SharedPreferences prefs2;
	SharedPreferences.Editor editor;
	/**
	 * Counts onResume calls; it is only printed.
	 */
	int contPubliOnResume=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("[PantallaInfoCodigo] onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pantalla_info_codigo);
		
		//Recibo el idioma
		Bundle extras = getIntent().getExtras();
	    // getExtras() is used without a null check, so the launching intent must carry extras,
	    // including "idioma" and, for RellenarInfo, "codigo" and "id".
	    idioma = extras.getString("idioma");
	    //Recibo el controladorPublicidad
	    contPubli = extras.getInt("contPubli");
	    System.out.println("[PantallaInfoCodigo] contPubli = " + contPubli); 
		//Cambio el idioma a la Actividad
		cambiarIdiomaTextos();
		
		//Inicializo el layoutIntersticial			
		intersticial = new InterstitialAd(this);
		// Only requests an ad when none is loading or loaded yet, so recreating the request does
		// not restart an ad in progress.
		intersticial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		//Comprobar que no esté cargando ni cargado antes de pedirle recargar un nuevo intersticial
	    if(!intersticial.isLoading() && !intersticial.isLoaded())
	    {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        if(!emulador){
	        	intersticial.loadAd(adRequest);
	        }
	    }
		// When the ad finishes loading, displayIntersticial decides from the ad counter whether it
		// is shown at all.
		intersticial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayIntersticial(true);
			}
		});    
		
						
		// Must run before the product preferences are opened below, because it sets codigo, which
		// names the preferences file.
		RellenarInfo();

		textToSpeech = new TextToSpeech(this, this);
		// ImageButton Escuchar
		btn_EscucharInfo = findViewById(R.id.btnEscucharInfo);
		btn_EscucharInfo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				leerInformacion();
			}
		});
		
		// Option Compartir Info Aditivo
		Button button = findViewById(R.id.btn_compartirAditivo);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				compartirEnRedesSociales();
			}
		});
		
		//COMPRAR Codigos E PRO EN MARKET
		ImageView bunnerPro = findViewById(R.id.bunnerPro);
        bunnerPro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	abrir_CodigosE_PRO_EnMarket();  
            }
        });
        
        /************************************** CARGA EL BANNER **************************************/
     // Cargar Banner
        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        if(!emulador){
        	mAdView.loadAd(adRequest2);
        }
		
        
     // --------------------------------------------------------------------------- 			        
        // -------------------------- \ LISTA PRODUCTOS /---------------------------------------------
        // ---------------------------------------------------------------------------
     		        
     		        prefs2 = getSharedPreferences(codigo, Context.MODE_PRIVATE);
    				editor = prefs2.edit();
    				
    				listViewProductos = findViewById(R.id.listview);
    				arrayListProductos = new ArrayList<String>();
    				adapter = new ArrayAdapter<String>(this,
    						android.R.layout.simple_list_item_1, arrayListProductos);
    				listViewProductos.setAdapter(adapter);
    				// Multiple-choice mode only marks rows; deletion happens through the
    				// long-press listener below.
    				listViewProductos.setItemsCanFocus(true);
    				listViewProductos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    				
    				listViewProductos.setLongClickable(true);
    				listViewProductos
    						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    							public boolean onItemLongClick(AdapterView<?> parent, View view,
    									int pos, long id) {

    								// Borra alimento de la lista
    								borraAlimento(pos);

    								// Returning true consumes the long press so no normal click is
    								// also fired for the row.
    								return true;
    							}
    						});

    				// Loads the saved products first; the resize must come after, since it
    				// measures the adapter's current rows.
    				rellenarListaProductosGuardada();
    				reconstruirListViewProductos();

    				// Añadir Producto
    				txtProducto = findViewById(R.id.txtProducto);

    				ImageButton btnAdd = findViewById(R.id.btnAdd);
    				btnAdd.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						addProducto();
    					}
    				});
    				// Keeps the keyboard hidden on entry even though the product EditText is on
    				// screen.
    				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(txtProducto.getWindowToken(), 0);
    				
        
    				
		// -----------------------------------------------------------------------------------------
		// ------------------- FIN /LISTA PRODUCTOS/ -----------------------------------------------
		// -----------------------------------------------------------------------------------------
	}

	@Override
	protected void onStart() {
		System.out.println("[PantallaInfoCodigo] onStart()");
		super.onStart();
	}

	@Override
	protected void onResume() {
		System.out.println("[PantallaInfoCodigo] onResume()");
		contPubliOnResume++;
		System.out.println("[PantallaInfoCodigo] contPubliOnResume = " + contPubliOnResume);
		super.onResume();
		
		//Actualizar idioma cuando vuelva de dar una opinion
		SharedPreferences prefs = getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE);
        // The language preference can change while another screen is open, so it is re-read on
        // every resume, defaulting to "ES".
        String idiomaPrefs = prefs.getString("idioma","ES");
        System.out.println("Cambio de idioma: " + idiomaPrefs);
        // Only a real change reloads labels and data; RellenarInfo re-reads "codigo" from the
        // extras, so the additive still matches after codigo was overwritten.
        if (!idioma.equals(idiomaPrefs)){
        	idioma = idiomaPrefs;
        	cambiarIdiomaTextos();
        	RellenarInfo();
        }
        //para ocultar el teclado
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// txtProducto is set in onCreate, which always runs before the first onResume.
    	imm.hideSoftInputFromWindow(txtProducto.getWindowToken(), 0);
	}

	@Override
	public void onInit(int status) {
		System.out.println("[PantallaInfoCodigo] onInit()");

		// Once the engine is up, the screen's voice is set. Only the two language codes that this
		// returns raise the toast; an init error is no language error and is silent.
		int idiomaVoz = (status == TextToSpeech.SUCCESS) ? textToSpeech.setLanguage(idioma.equals("ES") ? new Locale("spa", "ESP") : new Locale("en", "GB")) : TextToSpeech.LANG_AVAILABLE;
		// LANG_AVAILABLE and LANG_COUNTRY_AVAILABLE leave the flag false; LANG_MISSING_DATA and
		// LANG_NOT_SUPPORTED set it, which raises the toast below.
		boolean checkerReturnsMissingData = false;
		switch (idiomaVoz) {
		case TextToSpeech.LANG_AVAILABLE:
			break;
		case TextToSpeech.LANG_COUNTRY_AVAILABLE:
			checkerReturnsMissingData = false;
			break;
		case TextToSpeech.LANG_MISSING_DATA:
			checkerReturnsMissingData = true;
			break;
		case TextToSpeech.LANG_NOT_SUPPORTED:
			checkerReturnsMissingData = true;
			break;
		default:
			break;
		}
		if (checkerReturnsMissingData) {
			Toast toast3 = Toast.makeText(this,
					"ERROR LANG_MISSING_DATA | LANG_NOT_SUPPORTED",
					Toast.LENGTH_SHORT);
			toast3.show();
		}
		
	}
	
	/**
	 * Runs from the interstitial's onAdLoaded callback. The counter is re-read from the launching
	 * intent, so it is the value this screen was opened with.
	 */
	public void displayIntersticial(boolean mensaje) {
		Bundle extras = getIntent().getExtras();
	    //Recibo el controladorPublicidad
	    contPubli = extras.getInt("contPubli");
		System.out.println("***************[PUBLI] contPubli = " + contPubli);
		// Shows on counter values 2 and every multiple of 6; for example 2, 6 and 12 qualify, 0
		// also qualifies because 0 % 6 == 0, while 3 or 8 do nothing.
		if (contPubli == 2 || contPubli % 6 == 0){
	  	      //Si está cargado, muestra intersticial
			  if(!emulador && intersticial.isLoaded()){
			      System.out.println("[PUBLI] Muestra Publi Intersticial");
			      intersticial.show();
			  }
		      //Si no está cargado, muestra AlertDialog (Mensaje)
		      else if (emulador){
		    	  Toast toast = Toast.makeText(getApplicationContext(), "Publicidad EMULADOR", Toast.LENGTH_LONG);
		          toast.show();
		      }
		      else if(!intersticial.isLoaded())
		      {
		          AlertDialog dialogo = new AlertDialog.Builder(this).create();
		          dialogo.setTitle("PUBLICIDAD");
		          dialogo.setMessage("!intersticial.isLoaded()");
		          dialogo.show();
		      }
		      else if(mensaje){
		          AlertDialog dialogo = new AlertDialog.Builder(this).create();
		          dialogo.setTitle("The interstitial wasn't loaded yet");
		          dialogo.setMessage("The interstitial wasn't loaded yet");
		          dialogo.show();
		      }
		}	  
	}

	@Override
	protected void onPause() {
		System.out.println("[PantallaInfoCodigo] onPause()");
		super.onPause();
	}

	// ======================================================
	// ======================================================
	// ---------------------- LISTA PRODUCTOS ---------------------------------
	// ======================================================
	// Rellena la lista con los productos guardados
	public void rellenarListaProductosGuardada() {

		// A missing key gives 0, so an additive with no saved list starts empty.
		numProduct = prefs2.getInt("num_productos", 0);
		System.out.println("[rellenarListaProductosGuardada] Num. Productos = "
				+ numProduct + ", del codigo: " + codigo);

		// Keys are 1-based: with num_productos = 3 it reads producto_1, producto_2 and producto_3,
		// and a missing key yields "". Keys above the count are never read.
		for (int i = 1; i < numProduct + 1; i++) {

			String producto = prefs2.getString("producto_" + i, "");
			arrayListProductos.add(producto);
			System.out.println("[rellenarListaProductosGuardada] producto_" + i
					+ ": " + producto);
		}

		adapter.notifyDataSetChanged();
	}

	// Modifica la lista guardada con los nuevos productos
	public void modificarListaGuardada() {

		System.out.println("[modificarListaGuardada] Num. Productos = "
				+ numProduct + ", de la lista: " + codigo);
		// Rewrites slots 1..size from the list's current order; for the list [milk, bread] it
		// stores producto_1 = milk and producto_2 = bread.
		for (int i = 1; i < arrayListProductos.size() + 1; i++) {

			String product = arrayListProductos.get(i - 1);

			editor.putString("producto_" + i, product);
			// Each commit also persists the pending "num_productos" value that addProducto or
			// borraAlimento put just before calling this method.
			editor.commit();

			String producto = prefs2.getString("producto_" + i, "");
			numProduct = prefs2.getInt("num_productos", 0);
			System.out.println("[modificarListaGuardada] producto_" + i + ": "
					+ producto);
		}
		// Guarda el número de productos aunque la lista haya quedado vacía
		editor.commit();
	}

	/**
	 * Sizes the ListView to the full height of all its rows so every product is visible without
	 * the list scrolling inside itself.
	 */
	public void reconstruirListViewProductos() {
		ListAdapter listadapt = listViewProductos.getAdapter();

		int totalHeight = 0;
		for (int i = 0; i < listadapt.getCount(); i++) {
			// measure(0, 0) passes unspecified size specs, so each row reports its natural height.
			View listItem = listadapt.getView(i, null, listViewProductos);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listViewProductos.getLayoutParams();
		// Adds one divider between each pair of rows; for example three rows of 48 px with a 1 px
		// divider give 144 + 2 = 146. Math.max keeps an empty list at 0 instead of a negative
		// divider total.
		params.height = totalHeight
				+ (listViewProductos.getDividerHeight() * Math.max(0, listadapt.getCount() - 1));

		listViewProductos.setLayoutParams(params);

		System.out.println("Num. productos listView = " + listadapt.getCount());

	}

	// ======================================================
	// Anadimos producto reconstruyendo la listView
	public void addProducto() {

		// Empty input is ignored, so no blank product is ever stored or counted.
		if (txtProducto.getText().length() > 0) {

			arrayListProductos.add(txtProducto.getText().toString());
			adapter.notifyDataSetChanged();

			reconstruirListViewProductos();

			txtProducto.setText("");// limpiamos la caja de textos

			// para ocultar el teclado
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtProducto.getWindowToken(), 0);

			// The count is incremented after the list add so it matches the new list size, and it
			// is committed by modificarListaGuardada.
			numProduct++;
			editor.putInt("num_productos", numProduct);

			modificarListaGuardada();

		}
	}

	// ======================================================
	// Borrar Alimento
	public void borraAlimento(int pos) {
		posProduct = pos;
		AlertDialog.Builder adb = new AlertDialog.Builder(PantallaInfoCodigo.this);
		adb.setTitle("Borrar alimento");
		adb.setMessage("¿Desea borrar el alimento?");
		// Without a choice the dialog stays open, so the removal runs only on Confirmar.
		adb.setCancelable(false); // Evita que desaparezca el cuadro sin haber
									// elegido una de las opciones[Yes, No]

		adb.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Uses the stored field rather than the listener's pos, since this runs only when
				// the dialog button is pressed.
				arrayListProductos.remove(posProduct);
				adapter.notifyDataSetChanged();

				reconstruirListViewProductos();

				// After a delete from three products, num_productos becomes 2 and producto_1..2
				// are rewritten; producto_3 may remain in the file but is ignored on load because
				// reading stops at the count.
				numProduct--;
				editor.putInt("num_productos", numProduct);

				modificarListaGuardada();
			}
		});
		adb.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		adb.show();
	}

	// ======================================================
	// ---------------------- FIN LISTA PRODUCTOS ---------------------------------
	// ======================================================
	// ======================================================
	// ======================================================
	
	public void compartirEnRedesSociales(){
		Intent compartirIntent = new Intent(Intent.ACTION_SEND);
		compartirIntent.setType("text/plain");
		// Uses endsWith here, while the other language checks use equals("ES"); any other value
		// takes the English branch.
		if (idioma.endsWith("ES")){
			compartirIntent.putExtra(Intent.EXTRA_SUBJECT, "Códigos E - Aditivos Alimentarios");
			// Joins the displayed additive fields and the product list; ArrayList.toString renders
			// the list as, for example, "[milk, bread]".
			compartirIntent.putExtra(Intent.EXTRA_TEXT, "\nInformación del aditivo alimentario: E-"+ codigo + "  " + nombre +"\n\n" +
					toxicidad + "\n\nOrigen: " + origen+ "\n\nTipo: " + tipo + "\n\nUso: \n\n" +
					uso + "\n\nPosibles efectos adversos:\n\n" + efectos + "\n\n\nMi lista de productos: " + arrayListProductos.toString() + "\n\n\n--- Códigos E ---\n\nToda la información sobre los Aditivos Alimentarios.\n\nDescárgate la aplicación para Android en:\n\nhttps://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO");
			// The chooser lets the user pick any app that accepts a plain-text ACTION_SEND.
			startActivity(Intent.createChooser(compartirIntent, "¿Donde lo quieres compartir?"));
		}else{
			//English
			compartirIntent.putExtra(Intent.EXTRA_SUBJECT, "E Codes - Food Additives");
			compartirIntent.putExtra(Intent.EXTRA_TEXT, "\nInformación del aditivo alimentario: E-"+ codigo + "  " + nombre +"\n\n" +
					toxicidad + "\n\nOrigin: " + origen+ "\n\nType: " + tipo + "\n\nUse: \n\n" +
					uso + "\n\nPosibles efectos adversos:\n\n" + efectos + "\n\n\nMi produts list: " + arrayListProductos.toString() + "\n\n\n--- E Codes ---\n\nAll infomation about Food Additives.\n\nDownload for Android:\n\nhttps://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO");
			startActivity(Intent.createChooser(compartirIntent, "¿Donde lo quieres compartir?"));
			
		}
	}

	private void RellenarInfo() {
		Bundle extras = getIntent().getExtras();
		// The extra is expected in "E-" form, because it is compared with "E-" plus each XML code
		// value.
		codigo = extras.getString("codigo");
		System.out.println("[RellenarInfo] Info del Código seleccionado: "
				+ codigo);
		String id = extras.getString("id");

		System.out.println("[RellenarInfo] Fila (ID) Seleccionada = " + id);

		// Any parse or resource failure is only printed; the fields then keep their previous
		// values, and the UI code below still runs.
		try {

			// Spanish
			InputStream inputStream = null;
			if (idioma.equals("ES")) {
				inputStream = getResources().openRawResource(
						R.raw.codigos_aditivos);
			} else {
				inputStream = getResources().openRawResource(
						R.raw.codigos_aditivos_en);
			}

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputStream);

			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			// Each "aditivo" element holds child elements such as codigo, nombre, tipo, origen,
			// uso, efectos and toxicidad.
			NodeList nList = doc.getElementsByTagName("aditivo");

			String name = null;

			// Se activa al encontrar el aditivo seleccionado
			boolean cuenta = false;

			for (int numNodo = 0; numNodo < nList.getLength(); numNodo++) {
				Node nNode = nList.item(numNodo);

				for (int i = 0; i < nNode.getChildNodes().getLength(); i++) {
					Node nodoHijo = nNode.getChildNodes().item(i);
					if (nodoHijo.getNodeType() == Node.ELEMENT_NODE) {

						if (nodoHijo.getNodeName().equalsIgnoreCase("codigo")) {

							// With the extra "E-100" and a node value "100", name becomes "E-100",
							// matches, and codigo is then set to "100".
							name = "E-"
									+ nodoHijo.getChildNodes().item(0)
											.getNodeValue();

							System.out.println("Aditivo: Nodo = " + numNodo
									+ " , Código = " + name);

							// Once set, cuenta stays true, so children of the matching element
							// that come after its codigo child are copied; children placed before
							// codigo in that element are not captured.
							if (name.equals(codigo)) {
								cuenta = true;
							}
						}

						// Reads the first child's value, so each field must have a text node; an
						// empty element would make item(0) return null.
						if (nodoHijo.getNodeName().equalsIgnoreCase("codigo")
								&& cuenta == true) {
							// Leemos el Codigo del aditivo
							codigo = nodoHijo.getChildNodes().item(0)
									.getNodeValue();

						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"nombre")
								&& cuenta == true) {

							nombre = nodoHijo.getChildNodes().item(0)
									.getNodeValue();

						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"tipo")
								&& cuenta == true) {
							tipo = nodoHijo.getChildNodes().item(0)
									.getNodeValue();
						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"origen")
								&& cuenta == true) {
							origen = nodoHijo.getChildNodes().item(0)
									.getNodeValue();
						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"uso")
								&& cuenta == true) {
							uso = nodoHijo.getChildNodes().item(0)
									.getNodeValue();
						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"efectos")
								&& cuenta == true) {
							efectos = nodoHijo.getChildNodes().item(0)
									.getNodeValue();
						} else if (nodoHijo.getNodeName().equalsIgnoreCase(
								"toxicidad")
								&& cuenta == true) {
							toxicidad = nodoHijo.getChildNodes().item(0)
									.getNodeValue();
						} // fin if's
					}
				} // Bucle Hijos

				// Stops at the first matching additive, so later elements with the same code are
				// never read.
				if (cuenta == true) {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// ======================================================
		// ======================================================

		LinearLayout layout_cabecera = findViewById(R.id.layout_cabecera);
		// actualizacion de colores
		if (toxicidad.equals("INOFENSIVO") || toxicidad.equals("INOFFENSIVE")) {
			layout_cabecera.setBackgroundColor(ColoresToxicidad.inofensivo);
		} else if (toxicidad.equals("PRECAUCIÓN")
				|| toxicidad.equals("PRECAUTION")) {
			layout_cabecera.setBackgroundColor(ColoresToxicidad.precaucion);
		} else if (toxicidad.equals("PELIGROSO")
				|| toxicidad.equals("DANGEROUS")) {
			layout_cabecera.setBackgroundColor(ColoresToxicidad.peligroso);
		}

		TextView txt_numero = findViewById(R.id.codigo_nombre);

		txt_numero.setText("E-" + codigo + " " + nombre);
		// Long headers, over 38 characters, drop to 18 sp so the code and name fit.
		if (txt_numero.getText().length() > 38) {
			txt_numero.setTextSize(18);
		}

		TextView txt_toxicidad1 = findViewById(R.id.toxicidad1);
		txt_toxicidad1.setText(toxicidad);

		if (toxicidad.equals("INOFENSIVO") || toxicidad.equals("INOFFENSIVE")) {
			txt_toxicidad1.setBackgroundColor(ColoresToxicidad.inofensivo);
		} else if (toxicidad.equals("PRECAUCIÓN")
				|| toxicidad.equals("PRECAUTION")) {
			txt_toxicidad1.setBackgroundColor(ColoresToxicidad.precaucion);
		} else if (toxicidad.equals("PELIGROSO")
				|| toxicidad.equals("DANGEROUS")) {
			txt_toxicidad1.setBackgroundColor(ColoresToxicidad.peligroso);
		}

		TextView txt_tipo = findViewById(R.id.tipo);
		txt_tipo.setText(tipo);

		TextView txt_origen = findViewById(R.id.origen);
		txt_origen.setText(origen);

		TextView txt_uso = findViewById(R.id.uso);
		txt_uso.setText(uso);

		TextView txt_efectos = findViewById(R.id.efectos);
		txt_efectos.setText(efectos);

		TextView txt_toxicidad = findViewById(R.id.info_toxicidad);
		txt_toxicidad.setText(toxicidad);
	}
	
	
	/**
	 * Needs connectivity first; without it only a toast is shown.
	 */
	public void abrir_CodigosE_PRO_EnMarket(){
        if (exiteConexionInternet()){
            // The store-app URI is tried first; if starting it throws, for example when no app
            // handles it, the web address is opened instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dorvalio.codigosePRO"));
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO"));
                startActivity(intent);
            }
        }
        else{
        	Toast toast = Toast.makeText(getApplicationContext(), "Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG);
            toast.show();
        }
    }

	 public boolean exiteConexionInternet()
	    {
	        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        // A null active network means no connection; connecting also counts as available.
	        return networkInfo != null && networkInfo.isConnectedOrConnecting();
	    }
	
	private void leerInformacion() {

		TextView txt_numero = findViewById(R.id.codigo_nombre);
		TextView txt_toxicidad = findViewById(R.id.toxicidad1);
		TextView txt_uso = findViewById(R.id.uso);
		TextView txt_efectos = findViewById(R.id.efectos);

		// Rebuilds the spoken text from the header: for "E-100 Curcumina" it takes "E", then "100
		// ", then ". ", then "Curcumina", giving "E100 . Curcumina.. " followed by the lower-cased
		// toxicity, use and effects. The header must be at least 6 characters long.
		String texto = txt_numero.getText().toString().substring(0, 1)
				+ txt_numero.getText().toString().substring(2, 6)
				+ ". "
				+ txt_numero.getText().toString().substring(6)
				+ ".. "
				+ txt_toxicidad.getText().toString().toLowerCase()
				+ ". "
				+ txt_uso.getText().toString()
				+ txt_efectos.getText().toString();

		// SI esta hablando - PARAR
		if (textToSpeech.isSpeaking()) {
			textToSpeech.stop();
			btn_EscucharInfo
					.setImageResource(getResources()
							.getIdentifier(
									"@android:drawable/ic_lock_silent_mode_off",
									null, null));
		} else {
			// The language is set again before each reading because onResume can change idioma
			// after onInit ran.
			if (idioma.equals("ES")) {
				textToSpeech.setLanguage(new Locale("spa", "ESP"));
			} else {
				textToSpeech.setLanguage(new Locale("en", "GB"));
			}
			speak(texto);
			btn_EscucharInfo
					.setImageResource(getResources()
							.getIdentifier(
									"@android:drawable/ic_lock_silent_mode",
									null, null));
		}
	}

	private void speak(String text) {
		// QUEUE_FLUSH drops anything still queued, so each press starts a fresh reading; rate and
		// pitch are set after the speak call.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		// Configuramos la velocidad y el tono de reproduccion
		textToSpeech.setSpeechRate(1.0f);
		textToSpeech.setPitch(0.0f);
	}

	@Override
	protected void onDestroy() {
		System.out.println("[PantallaInfoCodigo] onDestroy()");
		// Don't forget to shutdown!
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
	    super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pantalla_info_codigo, menu);
		return true;
	}

	/**
	 * Every menu item opens the contact screen with the current language; returning from it
	 * triggers onResume, which picks up any language change.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem opcion) {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), PantallaInfoContacto.class);
		intent.putExtra("idioma", idioma);
		startActivity(intent);
		return true;
	}

	private void cambiarIdiomaTextos(){
		TextView texto1, texto2, texto3, texto4, texto5;
		Button botonCompartir;
		//Textos:
		texto1 = findViewById(R.id.titulo_tipo);
		texto2 = findViewById(R.id.titulo_origen);
		texto3 = findViewById(R.id.titulo_uso);
		texto4 = findViewById(R.id.titulo_efectos);
		texto5 = findViewById(R.id.titulo_toxicidad);
		//botones:
		botonCompartir = findViewById(R.id.btn_compartirAditivo);

		
		// Only "ES" selects the Spanish resources; any other value uses the English strings.
		if(idioma.equals("ES")){
			setTitle(R.string.title_activity_pantalla_info_codigo);
			texto1.setText(R.string.tipo);
			texto2.setText(R.string.origen);
			texto3.setText(R.string.uso);
			texto4.setText(R.string.efectos);
			texto5.setText(R.string.toxicidad);
			botonCompartir.setText(R.string.compartir);
		}
		else{
			setTitle(R.string.title_activity_pantalla_info_codigo_en);
			texto1.setText(R.string.tipo_en);
			texto2.setText(R.string.origen_en);
			texto3.setText(R.string.uso_en);
			texto4.setText(R.string.efectos_en);
			texto5.setText(R.string.toxicidad_en);
			botonCompartir.setText(R.string.share);
		}
	}
	
	
	
	
	
}

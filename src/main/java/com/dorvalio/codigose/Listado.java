package com.dorvalio.codigose;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lists food additives read from a raw XML resource. It supports search by code or name, saves
 * foods per additive in SharedPreferences, and allows a camera search once a day.
 */
public class Listado extends ListActivity{

	//Reconocimiento de voz
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	
	//GOOGLE ADS
	private InterstitialAd intersticial;
	
	//BUNNER FICHAS
	public IntersticialCodigosE publiPantalla;
	
	//Lista con todos los aditivos del xml
	//Cada row = Array [6], 0=Codigo, 1=Nombre, 2=Toxicidad, 3=id, 4=Uso, 5=Alimentos
	ArrayList<StringBuilder[]> listaAditivosCompleta;  
	
	//Lista aditivos buscados
	ArrayList<StringBuilder[]> listaAditivosBuscados;
	
	//Lista donde se almacenan los aditivos que se mostraran en el ListView
	ArrayList<StringBuilder[]> listaAditivosActual;  
	
	//TextView frase a buscar
	EditText txtBuscar;
	
	//ListView const
	 ArrayList<HashMap<String, String>> filasAditivos;
	 /**
	  * from and to are parallel arrays: the key at index i fills the view at to[i]. The keys must
	  * match those put in each row map by RellenarListView.
	  */
	 String[] from = {"Codigo","Nombre","Toxicidad"}; 
	 //Formateamos los datos segun row.xml
	 int[] to={R.id.codigo,R.id.nombre,R.id.toxicidad};
	 
	//BUscador
	boolean buscaEnXml=true,aditivosFiltrados=false;

	//Intent Pantalla Info Aditivo
	Intent intentPantallaInfoCodigo=null;
	
	//ListView ELEMENTOS
	 ListView listViewAditivos ;
	 
	 //Contador pulsa codigo
	 int contPubli=0;
	 
	//Idioma
	 String idioma="";
	 
	 //Camara abierta
	 boolean camaraAbierta=true;
	 
	 //Emulador
	 boolean emulador=Config.emulador;
	
	 //Posicion producto
	 int posProduct;

	/**
	 * The launching intent must carry extras with "idioma". getExtras() is used directly here and
	 * again in onResume.
	 */
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("[Listado] onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lista);
		
		//Idioma
		idioma=this.getIntent().getExtras().getString("idioma");
		
		//Cambiamos Textos segun idioma
		cambiarIdiomaTextos();
         
		//Ads Google
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		publiPantalla = new IntersticialCodigosE(this, this);
		intersticial = publiPantalla.getIntersticial();
		
		//Relleno Aditivos
		listaAditivosCompleta=ArrayListAditivosCompleto();
        
        //Listado
        RellenarListView(listaAditivosCompleta); 
        
        //Texto a Buscar
        txtBuscar=findViewById(R.id.txtBuscar);
	        
	        txtBuscar.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable sequence) {}
				public void beforeTextChanged(CharSequence sequence, int start,
						int count, int after) {}
				// Splits the typed text on single spaces into words, then strips an "e"/"e-"
				// prefix from each. For example "e-330 E120" gives ["330", "120"]. A leading space
				// or a double space yields an empty word. A trailing space adds no extra word.
				public void onTextChanged(CharSequence sequence, int start, int before, int count) {
					
					System.out.println("[onTextChanged] Ha introducido: "+sequence.toString());
					ArrayList<String> listaTextoBuscado=new ArrayList<String>();
					//Recorremos el texto a buscar
					String texto="";
					if(sequence.length()==0)
					{
						// An empty search still yields one empty word, so get(0) below always
						// exists.
						listaTextoBuscado.add("");
						aditivosFiltrados=false;
					}else
					{
						for(int i=0;i<sequence.length();i++)
						{		
	    					Character car = sequence.charAt(i);
	    					if(i==sequence.length()-1)
	    					{	//Fin
	    						if(car != ' ')
	    						{//Caracter
	    							texto=texto+car;
	    						}
	    						listaTextoBuscado.add(new String(texto));
	    						
	    					}else if(car != ' ')
	    					{//Caracter
	    						texto=texto+car;
	    					}else
	    					{//Fin de una palabra->añadimos palabra
	    						listaTextoBuscado.add(new String(texto));
	    						texto="";
	    					}
						}
					}
					//Por cada palabra comprobamos si es un código
					for(int texto_num=0;texto_num<listaTextoBuscado.size();texto_num++)//listaTextoBuscado.size()=número de palabras introducidas
					{
						String palabra=new String();
						// Only words starting with e/E are rewritten. "e-" followed by a digit
						// loses two characters, and "e" followed by a digit loses one. A bare "e-"
						// is left as is and handled below.
						if(listaTextoBuscado.get(texto_num).length()>0
								&& (listaTextoBuscado.get(texto_num).charAt(0) ==  "e".charAt(0) || listaTextoBuscado.get(texto_num).charAt(0) ==  "E".charAt(0)))
	    				{//Puede ser un codigo y comprobamos si el siguiente caracter es un número
	    					if(listaTextoBuscado.get(texto_num).length()>1 && listaTextoBuscado.get(texto_num).charAt(1) ==  "-".charAt(0))
	    					{
	    						//Es un codigo "E-XX" y comprobamos si el tercer caracter es un número
	    						if(listaTextoBuscado.get(texto_num).length()>2 && esUnNumero(String.valueOf(listaTextoBuscado.get(texto_num).charAt(2))))
        	    				{
    	    						//La palabra comienza por "e-XXX1XXX" cogemos palabra desde el "e-"
        	    					palabra=listaTextoBuscado.get(texto_num).subSequence(2, listaTextoBuscado.get(texto_num).length()).toString();
        	    					listaTextoBuscado.set(texto_num, palabra);
        	    				}
	    					}else if(listaTextoBuscado.get(texto_num).length()>1 && esUnNumero(String.valueOf(listaTextoBuscado.get(texto_num).charAt(1))))
	    					{
	    						//La palabra comienza por "eXXX1XXX" cogemos palabra desde el "eXXX"
	    						palabra=listaTextoBuscado.get(texto_num).subSequence(1, listaTextoBuscado.get(texto_num).length()).toString();
	    						listaTextoBuscado.set(texto_num, palabra);
	    					}
	    					System.out.println("Se busca-> texto_num: "+texto_num+", texto: "+listaTextoBuscado.get(texto_num).toString());
	    				}
					}
				
					
					// Only the first word decides the mode. Empty, "e-" or "E-" show the complete
					// list. Words after the first are used only in the multi-code search.
					if(listaTextoBuscado.get(0).toString().equals("") || listaTextoBuscado.get(0).toString().equals("e-")|| listaTextoBuscado.get(0).toString().equals("E-"))
					{//Mostramos todos los elementos del ArrayList ya que no ha introducido nada para buscar
						RellenarListView(listaAditivosCompleta); 
						buscaEnXml=true;
						aditivosFiltrados=false;
					}else
					{//Ha introducido algún caracter a buscar
						
						// Counts as a code search if the first word, or the first word without its
						// last character, parses as an int. So "33a" searches codes with "33". A
						// one-character non-number tests "" and fails.
						if(esUnNumero(listaTextoBuscado.get(0).toString()) || esUnNumero(listaTextoBuscado.get(0).subSequence(0, listaTextoBuscado.get(0).length()-1).toString()))
						{//Añadido un número, buscamos por código
	
							// A single code matches by substring on the displayed code, so "33"
							// finds every code containing "33". Several codes must each equal a
							// code exactly, without its "E-".
							if(listaTextoBuscado.size()==1)
							{//Solo un código introducido
								//Lista buscados por ese código
								listaAditivosBuscados=BuscaCodigoEnArrayList(listaAditivosCompleta, listaTextoBuscado.get(0));
							}else
							{//Varios código introducidos
								listaAditivosBuscados=BuscaCodigoEnArrayList(listaAditivosCompleta, listaTextoBuscado);
							}
							//Rellenamos lista ListView
							RellenarListView(listaAditivosBuscados);
		    				buscaEnXml=false;
		    				aditivosFiltrados=true;
						}else
						{//Buscamos por caracteres de un texto-nombre
							//Lista buscados por caracteres
							listaAditivosBuscados=ArrayListPalabraBuscada(listaAditivosCompleta,sequence.toString());
							//Rellenamos lista ListView
	                	    RellenarListView(listaAditivosBuscados);
	                	    buscaEnXml=false;
	                	    aditivosFiltrados=true;
						}
					}
				}
			});
	        
	        //Recoger codigo por voz
			ImageButton btnCodigoVoz = findViewById(R.id.btnCodigoVoz);
			btnCodigoVoz.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
				    	 startVoiceRecognitionActivity();
				    	 
				     }
	
			});	 
			
			//Recoger imagen de camara
			ImageButton btnCodigoCamara = findViewById(R.id.btnCameraTxt);
			btnCodigoCamara.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					 abrirCamara();
				    	 
				     }
			});	 
			
			//ListView
			listViewAditivos = findViewById(android.R.id.list);
			 //Activamos el foco en los elementos de cada fila
			listViewAditivos.setItemsCanFocus(true);
			//Selección múltiple
			listViewAditivos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listViewAditivos.setLongClickable(true);
			listViewAditivos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					borrarAditivo(position);
					return true;   
				}
			});
				
			//Borrar texto
			ImageButton btnBorrarFrase = findViewById(R.id.btnBorrarTxt);
			btnBorrarFrase.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
			    	 txtBuscar.setText("");
			    	 //Rellenamos lista ListView con la lista completa
			    	 RellenarListView(listaAditivosCompleta);
			    	 aditivosFiltrados=false;
			     }

			});	
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtBuscar.getWindowToken(), 0);
				
			//Boton Guardar Alimento
			ImageButton btnGuardarAlimento = findViewById(R.id.btnGuardarAlimento);
			btnGuardarAlimento.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					 guardarAlimento();
			     }
	
			});
			
			//Bunner Pro
			ImageView bunnerPro = findViewById(R.id.bunnerPro);
			bunnerPro.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					
					abrir_CodigosE_PRO_EnMarket();
			     }
	
			});
			
			//PUBLICIDAD
			//Bunner
			AdView adView = this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			
			//No mostrar Publi en Emulador
			if(!emulador)
				adView.loadAd(adRequest);
			
	}
	
	public void guardarAlimento()
	{
		// A food can only be saved while a searched list is shown, so it is stored just for the
		// additives on screen.
		if(aditivosFiltrados)
		{	//Aditivos buscados
			final Dialog dialogGuadarAlimento = new Dialog(this);
			//Enlazamos el layout de la alerta
			dialogGuadarAlimento.setContentView(R.layout.dialog_guardar_alimento);
			dialogGuadarAlimento.setTitle("Añadir alimento");
			View.inflate(Listado.this, R.layout.dialog_guardar_alimento, null);
			//Boton Add Alimento
			Button btnAddAlimento = dialogGuadarAlimento.findViewById(R.id.btnAddAlimento);
			btnAddAlimento.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					String nuevo_alimento=((EditText) dialogGuadarAlimento.findViewById(R.id.alimento_nuevo)).getText().toString();
					//Comprobamos si se ha introducido un nuevo producto
					if(nuevo_alimento.length() > 0)
					{	//Hay un alimento a guardar, lo guardamos por cada uno de los aditivos en el SharedPreference
		    				// Each listed additive stores foods in a preferences file named by its
		    				// code without "E-". Foods sit under "producto_1".."producto_n", with
		    				// "num_productos" = n. For example, a file for "330" holding 2 foods
		    				// gets "producto_3" and a count of 3. ArrayListAditivosCompleto reads
		    				// this same layout back, so key names must change in both places
		    				// together.
		    				for(int aditivos_text = 0 ; aditivos_text< listaAditivosActual.size() ; aditivos_text++)
		    				{
		    					// Relies on every row code starting with the two characters "E-"
		    					// added when the XML is loaded.
		    					String codigo=listaAditivosActual.get(aditivos_text)[0].toString().substring(2, listaAditivosActual.get(aditivos_text)[0].toString().length());
		    					SharedPreferences preferences = getSharedPreferences(codigo, Context.MODE_PRIVATE);
		    					SharedPreferences.Editor editor = preferences.edit();
		    			       	//Recogemos el num de elementos del SharedPreference
		    			       	int num_productos=preferences.getInt("num_productos", 0)+1;
		    			       	//Metemos el numero de productos al SharedPreference
		    			       	editor.putInt("num_productos", num_productos);
		    			       
		    			        //Guardar dato nuevo alimento
		    			       	editor.putString("producto_"+num_productos, nuevo_alimento);
		    			       
		    			       	// commit writes synchronously, once per listed additive.
		    			       	editor.commit();
		    				}
		    				// La lista completa vuelve a leer los alimentos, para que la búsqueda los encuentre
		    				listaAditivosCompleta=ArrayListAditivosCompleto();
		    			
					}
						
				   dialogGuadarAlimento.dismiss();
				} 
			});
			
			//Boton Cancelar AddAlimento
			Button btnCancelarAddAlimento = dialogGuadarAlimento.findViewById(R.id.btnCancelarAddAlimento);
			btnCancelarAddAlimento.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					dialogGuadarAlimento.dismiss();
				} 
			});
			dialogGuadarAlimento.show();
		}else{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			//Cambiar titulo Alert Dialog
			dialog.setTitle("Añadir alimento");
			//Cambiar mensaje Alert Dialog
			dialog.setMessage("No puede añadir un alimento a toda la lista de aditivos.\n\nDebe buscar uno o varios aditivos con la cámara del móvil o a mano separados por un espacio");
			//Cancelable false
			dialog.setCancelable(false);
			//Cambiar textos de los botones
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,int which) {
					
					dialog.dismiss();
				} });
			dialog.show();
		}
		
	}

	public void borrarAditivo(int positionAditivo)
	{
		// The position is kept in a field because the dialog callback runs later. It indexes
		// listaAditivosActual, which has the same order as the rows shown.
		posProduct=positionAditivo;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		//Cambiar titulo Alert Dialog
		dialog.setTitle("Borrar aditivo");
		//Cambiar mensaje Alert Dialog
		dialog.setMessage("¿Desea quitar el aditivo?");
		//Cancelable false
		dialog.setCancelable(false);
		//Cambiar textos de los botones
		dialog.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog,int which) {
				
				// Only the current list loses the row. RellenarListView copies the list, so
				// listaAditivosCompleta keeps every additive.
				listaAditivosActual.remove(posProduct);
				
				RellenarListView(listaAditivosActual);
			} });

		//Cambiar textos de los botones
		dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog,int which) {
			} });
		dialog.show();
	}
	
	/**
	 * The language is reread from preferences, and data and title are reloaded only when it
	 * differs from the current one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("[Listado] onResume()");
		
		//Cogemos el idioma
	    SharedPreferences sharedPerf = getSharedPreferences(
	     	"PreferenciasCodigosE", this.MODE_PRIVATE);
	    String idiomaAux=sharedPerf.getString("idioma", "ES");
	    System.out.println("[onResume] Cambio de idioma: "+idiomaAux);
	    if(!idioma.equals(idiomaAux))
	    {
	 	   	idioma=idiomaAux;
			//Refrescar Textos y Datos de la Pantalla
			//Relleno Aditivos
			listaAditivosCompleta=ArrayListAditivosCompleto();
			
			//ListView
		    RellenarListView(listaAditivosCompleta);
		    
	    	cambiarIdiomaTextos();
	    }
	    
	    Bundle extras = getIntent().getExtras();
		//Codigos obtenidos con la cámara
		if(camaraAbierta && extras.getString("listaAditivosCamara")!=null)
		{
		    String listaAditivosCamara = extras.getString("listaAditivosCamara");
		    System.out.println("[Listado] lista codigos encontrados con la camara: "+listaAditivosCamara);
		    txtBuscar.setText(listaAditivosCamara);
		    // Set after setText so the flag is true even if the watcher cleared it.
		    aditivosFiltrados=true;
		    
		    //Evita volver a rellenar el buscador con los codigos de la cámara en cada onResume
		    camaraAbierta=false;
		}
	}

	public void displayIntersticial(boolean pulsadoClick) {
		
		//Comprobamos si el intersticial ha cargado
	  if (!emulador &&intersticial.isLoaded()) {
	    System.out.println("[PUBLI Listado] Muestra Publi Intersticial");
	    intersticial.show();
	    
	  }else if(emulador){
		  Toast.makeText(getApplicationContext(),"Publicidad EMULADOR",Toast.LENGTH_LONG).show();
	  }
	}
	
	//Comprueba si un String es un número
	public boolean esUnNumero(String texto) {
	    // parseInt accepts a leading sign and rejects empty text. So "" is false, "-3" is true,
	    // and a value beyond int range such as "99999999999" is false.
	    try {
	    	Integer.parseInt(texto);
	    	return true;
	    } catch( NumberFormatException ex ) {
	        return false;
	    }
	}
	
	/**
	 * The intent is created once and reused. Its extras are overwritten on every click.
	 */
	protected void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);
	 
		if(intentPantallaInfoCodigo==null)
			intentPantallaInfoCodigo = new Intent(this, PantallaInfoCodigo.class);
		
		intentPantallaInfoCodigo.putExtra("id",filasAditivos.get(position).get("id") );
		intentPantallaInfoCodigo.putExtra("codigo",filasAditivos.get(position).get("Codigo"));
		intentPantallaInfoCodigo.putExtra("idioma",idioma);
		
		
		// contPubli counts clicks for the life of this activity and is passed on with each
		// opening.
		contPubli++;
		intentPantallaInfoCodigo.putExtra("contPubli",contPubli);
		
		System.out.println("[onListItemClick] Codigo PULSADO = "+filasAditivos.get(position).get("Codigo"));
		
		startActivity(intentPantallaInfoCodigo);
	}
	
	/**
	 * listaAditivosActual becomes a new list holding the same row arrays. Removing from it leaves
	 * the caller's list intact. Every row needs non-null entries 0 to 3, since toString is called
	 * on each.
	 */
	private void RellenarListView(ArrayList<StringBuilder[]> lista){
		
		 System.out.println("[RellenarListView] Rellenamos la lista");
        //Listado de aditivos actual
	    listaAditivosActual=new ArrayList<StringBuilder[]>(lista);
				 
				//ListView
				 filasAditivos = new ArrayList<HashMap<String, String>>(); 
				 
		        for(StringBuilder[] element : lista) 
		        { 
					
		             HashMap<String, String> fila = new HashMap<String, String>();
		             fila.put("Codigo", element[0].toString()); 
		             fila.put("Nombre", element[1].toString()); 
		             fila.put("Toxicidad", element[2].toString()); 
		             fila.put("id", element[3].toString());
		             filasAditivos.add(fila);
		       } 
		              
		        // Rows in filasAditivos follow the order of lista, so a list position indexes
		        // filasAditivos and listaAditivosActual alike.
		        setListAdapter(new FormatoLista(this, filasAditivos, R.layout.row, from, to));
		        
		      
	}
    
  
	//*************************************************************************************************************************************************
	
	private ArrayList<StringBuilder[]> BuscaCodigoEnArrayList(ArrayList<StringBuilder[]> lista,String text_aditivo_buscado){
		ArrayList<StringBuilder[]> listaBuscados= new ArrayList<StringBuilder[]>();
		
        for (StringBuilder[] row: lista){ 

        	// Substring search on the full "E-..." text, so a query that itself contains "E-" can
        	// also match.
        	int numEncontrado=row[0].indexOf(text_aditivo_buscado);//=codigo
        	if(numEncontrado != -1){
        		System.out.println("Código = "+ row[0]+" añadido a la Nueva Lista");
	        	listaBuscados.add(row);
	        }
        }
		return listaBuscados;
	}
	
	//Sobrecargado para buscar varios codigos
	private ArrayList<StringBuilder[]> BuscaCodigoEnArrayList(ArrayList<StringBuilder[]> lista,ArrayList<String> codigos){
		ArrayList<StringBuilder[]> listaBuscados= new ArrayList<StringBuilder[]>();
		
		for (StringBuilder[] row: lista)
        { 
			for(int code=0;code<codigos.size();code++)
			{
				// The "E-" prefix is dropped before comparing. The contains check keeps a row from
				// being added twice when the same code is typed twice, as in "330 330".
				String codigo=row[0].substring(2, row[0].length());

	        	if(codigo.equals(codigos.get(code)) && !listaBuscados.contains(row))
	        	{//Codigo buscado encontrado-Añadimos aditivo a la lista de coinicidencias
	        		System.out.println("Codigo = "+ row[0]+" a?adido a la Nueva Lista");
		        	listaBuscados.add(row);
		        }
			}
        }
		return listaBuscados;
	}
	
	private ArrayList<StringBuilder[]> ArrayListPalabraBuscada(ArrayList<StringBuilder[]> lista,String text_aditivo_buscado){
		ArrayList<StringBuilder[]> listaBuscados= new ArrayList<StringBuilder[]>();
		
        for (StringBuilder[] row: lista)
        { 
        	
        	// Name, use, foods and query are lowercased, and only the five acute vowels are
        	// replaced by plain ones. Other accented letters are compared as they are.
        	String nombre=row[1].toString().toLowerCase();// row[1] NOMBRE
        	String uso=row[4].toString().toLowerCase();// row[4] USO
        	String alimento=row[5].toString().toLowerCase();// row[5] ALIMENTOS
        	String buscado=text_aditivo_buscado.toLowerCase();// buscado
        	
        	//Comprobamos si nombre contiene acentos, si contiene se sustituyen por caracteres sin acentos
        	if(nombre.contains("á")) nombre =nombre.replace('á', 'a');
        	if(nombre.contains("é")) nombre =nombre.replace('é', 'e');
        	if(nombre.contains("í")) nombre =nombre.replace('í', 'i');
        	if(nombre.contains("ó")) nombre =nombre.replace('ó', 'o');
        	if(nombre.contains("ú")) nombre =nombre.replace('ú', 'u');
        	//Comprobamos si buscado contiene acentos, si contiene se sustituyen por caracteres sin acentos
        	if(buscado.contains("á")) buscado =buscado.replace('á', 'a');
        	if(buscado.contains("é")) buscado =buscado.replace('é', 'e');
        	if(buscado.contains("í")) buscado =buscado.replace('í', 'i');
        	if(buscado.contains("ó")) buscado =buscado.replace('ó', 'o');
        	if(buscado.contains("ú")) buscado =buscado.replace('ú', 'u');
        	//Comprobamos si uso contiene acentos, si contiene se sustituyen por caracteres sin acentos
        	if(uso.contains("á")) uso =uso.replace('á', 'a');
        	if(uso.contains("é")) uso =uso.replace('é', 'e');
        	if(uso.contains("í")) uso =uso.replace('í', 'i');
        	if(uso.contains("ó")) uso =uso.replace('ó', 'o');
        	if(uso.contains("ú")) uso =uso.replace('ú', 'u');
        	//Comprobamos si alimento contiene acentos, si contiene se sustituyen por caracteres sin acentos
        	if(alimento.contains("á")) alimento =alimento.replace('á', 'a');
        	if(alimento.contains("é")) alimento =alimento.replace('é', 'e');
        	if(alimento.contains("í")) alimento =alimento.replace('í', 'i');
        	if(alimento.contains("ó")) alimento =alimento.replace('ó', 'o');
        	if(alimento.contains("ú")) alimento =alimento.replace('ú', 'u');
        	
        	int numEncontrado=nombre.indexOf(buscado);//=NOMBRE
        	if(numEncontrado != -1 ){ 
	        	listaBuscados.add(row);
	        }else if(buscado.length()>2 && (uso.contains(buscado)||alimento.contains(buscado)))// Comparamos el uso y el Alimento
        	{
	        	listaBuscados.add(row);
        	}
      
         
        }
		return listaBuscados;
	}
	
	
	/**
	 * Builds one row per <aditivo>: [0]"E-"+codigo, [1]nombre, [2]toxicidad, [3]id, [4]uso,
	 * [5]saved foods. "ES" reads the Spanish resource; any other language reads the English one.
	 * Any exception stops parsing and returns the rows added so far, possibly none.
	 */
	private ArrayList<StringBuilder[]> ArrayListAditivosCompleto()
	{
		 System.out.println("[ArrayListAditivosCompleto] Rellenamos ArrayList con la lista completa de aditivos del XML");
	     ArrayList<StringBuilder[]>aditivos=new ArrayList<StringBuilder[]>();
		 
	     try {
			  InputStream is;
			  if(idioma.equals("ES"))
			  {
				  is = getResources().openRawResource(R.raw.codigos_aditivos);
			  }else
			  {
				  is = getResources().openRawResource(R.raw.codigos_aditivos_en);
			  }
			  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		      DocumentBuilder db = dbFactory.newDocumentBuilder();
		      Document doc = db.parse(is);
		      doc.getDocumentElement().normalize();

		      NodeList nList = doc.getElementsByTagName("aditivo");
		      for (int temp = 0; temp < nList.getLength(); temp++) {
		    	  StringBuilder[] temp_row = new StringBuilder[6];//row=[0-codigo, 1-nombre, 2-toxicidad, 3-id, 4-Uso, 5-alimentos]
			            Node nNode = nList.item(temp);
			            for(int i_row=0;i_row<nNode.getChildNodes().getLength();i_row++)
			            {
			            	Node nNode2=nNode.getChildNodes().item(i_row);
		                    if (nNode2.getNodeType() == Node.ELEMENT_NODE) 
		                    {
		                    	if(nNode2.getNodeName().equalsIgnoreCase("codigo"))
			                    {//EQUALS CODIGO= 0
		                    		//Accedemos al SharePreference para recoger los alimentos relacionados
		                    		String codigo=nNode2.getChildNodes().item(0).getNodeValue().toString();
			                    	temp_row[0] = new StringBuilder("E-"+codigo);
		        	    		  	//Recogemos en SharePreference
		        	    		  	SharedPreferences preferences = getSharedPreferences(codigo, Context.MODE_PRIVATE);//Nombre del SharedPreference = codigo
		        	    		  	
		        	    		  	int num_productos=preferences.getInt("num_productos", 0);
		        	    		 
		        	    		  	StringBuilder productos_totales=new StringBuilder();
		        	    		  	//Concatenamos los productos en un stringBuilder
		        	    		  	for(int prod=1;prod<num_productos+1;prod++)
		        	    		  	{
		        	    		  		productos_totales.append(preferences.getString("producto_"+prod, ""));
		        	    		  	}
		        	    		 
		        	    		  	temp_row[5] = new StringBuilder(productos_totales.toString()); 
			                    }else if(nNode2.getNodeName().equalsIgnoreCase("nombre"))
			                    {//EQUALS NOMBRE= 1
			                    	temp_row[1] = new StringBuilder(nNode2.getChildNodes().item(0).getNodeValue().toString());
			                    }else if(nNode2.getNodeName().equalsIgnoreCase("toxicidad"))
			                    {//EQUALS TOXICIDAD= 2
			                    	temp_row[2] = new StringBuilder(nNode2.getChildNodes().item(0).getNodeValue().toString());
			                    }else if(nNode2.getNodeName().equalsIgnoreCase("uso"))
			                    {//EQUALS USO= 4
			                    	temp_row[4] = new StringBuilder(nNode2.getChildNodes().item(0).getNodeValue().toString());
			                    }
		                    }
			            }
			            // id is the 1-based position of the <aditivo> element in the document, not
			            // a value from the XML.
			            temp_row[3] = new StringBuilder(String.valueOf((temp+1)));
			            aditivos.add(temp_row);
		        }
		  } catch (Exception e) {e.printStackTrace();}
		  System.out.println("[ArrayListAditivosCompleto] ArrayList: Tamaño = "+aditivos.size());

		  return aditivos;
	}

	//***************************************************************************************************************************************************
	
	private ArrayList<String[]> BuscaCodigoEnXml(String text_aditivo_buscado){
		ArrayList<String[]> aditivos=new ArrayList<String[]>();
		
		try {
			  InputStream is = getResources().openRawResource(R.raw.codigos_aditivos);
		      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		      DocumentBuilder db = dbFactory.newDocumentBuilder();
		      Document doc = db.parse(is);
		      doc.getDocumentElement().normalize();

		     System.out.println("Rellenamos Lista con aditivos que contienen el "+ text_aditivo_buscado);
		    
		      NodeList nList = doc.getElementsByTagName("aditivo");
		      
		      for (int temp = 0; temp < nList.getLength(); temp++) {

		            Node nNode = nList.item(temp);
		           
		            boolean encontrado=false;
		            String[] temp_row = new String[4];
		            for(int i_row=0;i_row<nNode.getChildNodes().getLength();i_row++)
		            {
		            	
		            	Node nNode2=nNode.getChildNodes().item(i_row);
	                    if (nNode2.getNodeType() == Node.ELEMENT_NODE) 
	                    {
	                        
	                    	int numEncontrado=-1;
	                        if(nNode2.getNodeName().equalsIgnoreCase("codigo"))
		                    {//EQUALS= 0
	                        	numEncontrado=nNode2.getChildNodes().item(0).getNodeValue().indexOf(text_aditivo_buscado);
		                    }
	                    	
	                        if (numEncontrado != -1 || encontrado != false)
	                        {//Si se ha encontrado una coincidencia en el "codigo" introducimos el resto de la información
	                        		
	                        	if(encontrado != false)
	                        	{
		                        	System.out.println("Encontrado = TRUE");
	                        		
	                        	}else
	                        	{//Coincidencia de codigos
	                        	    System.out.println("ENCONTRADO: Codigo contiene el busado = "+ text_aditivo_buscado);
	                        	}
	                        	
	                        	if(nNode2.getNodeName().equalsIgnoreCase("codigo"))
			                    {//EQUALS CODIGO= 0
			                    	temp_row[0] = "E-"+nNode2.getChildNodes().item(0).getNodeValue();
			                    	System.out.println("codigo: "+nNode2.getChildNodes().item(0).getNodeValue());
			                    }else if(nNode2.getNodeName().equalsIgnoreCase("nombre"))
			                    {//EQUALS NOMBRE= 1
			                    	temp_row[1] = nNode2.getChildNodes().item(0).getNodeValue();
			                    	System.out.println("nombre: "+nNode2.getChildNodes().item(0).getNodeValue());
			                    }else if(nNode2.getNodeName().equalsIgnoreCase("toxicidad"))
			                    {//EQUALS TOXICIDAD= 2
			                    	temp_row[2] = nNode2.getChildNodes().item(0).getNodeValue();
			                    	System.out.println("toxicidad: "+nNode2.getChildNodes().item(0).getNodeValue());
			                    }
	                        	
	                        	
	                        	encontrado=true;
	                        	
	                        }
	                    }
		            }
		            if(encontrado==true){
		            	temp_row[3] = String.valueOf((temp+1));
		            	System.out.println("Annadimos  = "+temp_row[0]+" al ArrayList");
		            	aditivos.add(temp_row);
		            	// Cleared per <aditivo> so a match in one element does not carry fields of
		            	// the next one into the result.
		            	encontrado=false;
		            }
		      }
		  } catch (Exception e) {e.printStackTrace();}
		  System.out.println("ArrayList: Tamaño = "+aditivos.size());

		  return aditivos;
	}
	
	//**************************************************************************************************************************************************************
	
	//Pulsar boton recoger Codigo por voz
	 private void startVoiceRecognitionActivity() {
		 System.out.println("startVoiceRecognitionActivity()");
	        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga el Código o el Nombre del aditivo..");
	        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	        System.out.println("startActivityForResult");
	    }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	       System.out.println("[onActivityResult]");
		 	String cadenaTexto="",texto="";
			TextView textR=findViewById(R.id.txtBuscar);  
	 	   
	 	   // Only the first, most likely recognition result is used. Spaces are removed and an
	 	   // e/E before a digit is dropped, so "E 330" becomes "330".
	 	   if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {                  
	            //the returned data is a list of matches
	            ArrayList<String> textos_encontrados = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	            cadenaTexto = textos_encontrados.get(0).toString();
	            
	            String[] aux=cadenaTexto.split(" ");
	            for(int i=0 ; i<aux.length; i++)
	            {
	                texto=texto.concat(aux[i]);
	            }
	        
	            String texto_num = texto.substring(1, Math.min(2, texto.length()));
        	    if((texto.charAt(0) ==  "e".charAt(0) || texto.charAt(0) ==  "E".charAt(0)) && esUnNumero(texto_num))
	            	textR.setText(texto.substring(1));
	            else
	            	textR.setText(texto);
	        }

	     }

	  
	 private void abrirCamara()
	 {
		 Date fechaActual = new Date();
		 long l_fechaActual=fechaActual.getTime();
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss z");
		 
		 System.out.println("[AbrirCamara] fechaActual = "+l_fechaActual);
		 System.out.println("[AbrirCamara] fechaActual = "+formatter.format(fechaActual));
		
		 SharedPreferences camaraSP = getSharedPreferences("aperturaCamara",0);
		 long fechaUltimaApertura = camaraSP.getLong("ultimaFecha", 0);//0 siginifica que es la primera apertura
		 
		 System.out.println("[AbrirCamara] Última apertura = "+fechaUltimaApertura);
		 System.out.println("[AbrirCamara] última apertura = "+ formatter.format(new Date(fechaUltimaApertura)));
		 
		 long diferencia = l_fechaActual-fechaUltimaApertura;
		 System.out.println("[AbrirCamara] Diferencia = "+diferencia);
		 
		 // The camera opens at most once per 86,400,000 ms (24 hours) after the last stored
		 // opening. A stored value of 0 means it has never been opened, so the first call always
		 // passes.
		 if(diferencia>86400000)//Diferencia > 1día(86.400.000 milisegundos)
		 {//Pasó más de 1día abrimos la cámara
			 SharedPreferences.Editor editor = camaraSP.edit();
		
			//nuevo valor de fechas en milisegundo
			 editor.putLong("ultimaFecha", l_fechaActual);
			 editor.commit();
			 
			 //Abriendo la cámara
			 camaraAbierta=true;
			 Intent nuevoIntentCamara=new Intent(Listado.this,Camara.class);
			 nuevoIntentCamara.putExtra("idioma", idioma);
			 startActivity(nuevoIntentCamara);
		 }else
		 {	//Avisar Uso limitado CAMARA a un día y descargar versión pro
			 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				//Cambiar titulo Alert Dialog
				dialog.setTitle("Cámara Deshabilitada");
				//Cambiar mensaje Alert Dialog
				dialog.setMessage("Cámara limitada a un uso diarío.\n\nDescarga la versión PRO y busca aditivos con la cámara de tu móvil sin límite.\n"
						);
				//Cancelable false
				dialog.setCancelable(false);
				//Cambiar textos de los botones
				dialog.setPositiveButton("Descargar", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,int which) { 
						
						if(exiteConexionInternet()) {
							try {
								// Tries the market: scheme first. If starting it throws, the same
								// page opens through the https store URL.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("market://details?id=com.dorvalio.codigosePRO"));
								startActivity(i);
							} catch (Exception e) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO"));
								startActivity(i);
							}
						 	
						}else{
							if(idioma.endsWith("ES"))
				        	{
				        		Toast toast = Toast.makeText(getApplicationContext(),
				        		        "Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG);
				        		toast.show();
				        	}else
				        	{
				        		Toast toast = Toast.makeText(getApplicationContext(),
				        		        "Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG);
				        		toast.show();
				        	}
						}
					}
				});

				//Cambiar textos de los botones
				dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					} });

				dialog.show();
		 }
	 }
	 
	 public void abrir_CodigosE_PRO_EnMarket()
	 {
		 
		 if(exiteConexionInternet())
		 {
			 
			 try {
				 Intent intent = new Intent("android.intent.action.VIEW");
				 // Tries the market: scheme first. If starting it throws, the same page opens
				 // through the https store URL.
				 intent.setData(Uri.parse("market://details?id=com.dorvalio.codigosePRO"));
				 startActivity(intent);
	        	} catch (Exception e) {
	        		Intent intent = new Intent("android.intent.action.VIEW");
				    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorvalio.codigosePRO"));
				    startActivity(intent);
	        	}
		 }else
		 {
			 Toast toast = Toast.makeText(getApplicationContext(),
		        		        "Para poder realizar esta acción se necesita conexión a Internet.", Toast.LENGTH_LONG);
			 toast.show();
		 }
		 
	 }
	 
	public boolean exiteConexionInternet() {
		ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();

		// Also true while a connection is still being set up, not only once it is connected.
		return(networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
		
    //Menu de opciones
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.listado, menu);
		return true;
	}
	//Accion click menu ir a pantallaInfoContacto
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent();
        i.setClass(getBaseContext(),PantallaInfoContacto.class);
        i.putExtra("idioma",idioma);
        startActivity(i);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}	
		
	private void cambiarIdiomaTextos() {
		if(idioma.equals("ES"))
		{
			setTitle(R.string.app_name_2);
		}else
		{
			setTitle(R.string.app_name_2_en);
		}
	}
}

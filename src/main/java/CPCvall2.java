import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
* Esta clase es el control de los CEM.
* Con esta clase se pueden construir las cadenas y modelos (eliminando
* los equivalentes) de los CEM, mostrarlos en pantalla y guardarlos
* en ficheros XML (se indica la URL de la DTD).
*/

public class CPCvall2 implements CPC, ActionListener {

   /**
    * Controller for the CEM results. It keeps the flattened equations of the current system, the
    * models and their deduplicated chains, and writes them to XML. asignaPanel must run before
    * anything else that touches interfaz.
    */
   JPanel destino;
   intCPCVall2 interfaz;
   CCEM cadenas;
   CEM siscad;
   CMEM2 modelos;
   descSist sistema;
   ResourceBundle mensajes;
   String ficheroGuardar;

   /**
    * True only after imprimeModelos has printed a calculation, and false again after
    * asignaSistema.
    */
   public boolean calculosRealizados() {
      return interfaz.CPCcalc;
   }

   public String ficheroResultados() {
      return ficheroGuardar;
   }
   
   public void actualizaIdioma(ResourceBundle m) {
      mensajes = m;
      interfaz.actualizaIdioma(m);
   }

   /**
   * Asigna un nuevo sistema y descarta los resultados del cálculo anterior.
   */
   public void asignaSistema(descSist s) {
      // Previous chains, models and output file belong to the old system, so they are dropped
      // here.
      sistema = s;
      ficheroGuardar = null;
      cadenas = null;
      modelos = null;

      // interfaz is null until asignaPanel has run.
      if(interfaz != null) {
         interfaz.limpia();
         // Clearing the flag lets calcularCPC run again, because it does nothing while the flag is
         // true.
         interfaz.CPCcalc = false;
      }

      // Estas son las cadenas de la tarea
      siscad = new CEM();
      // Flattens component, then model, then equation into one list of clones in that order. Later
      // chain building reads these copies, not the system tree.
      componente auxcomp = s.raiz;
      while(auxcomp!=null) {
         modelo auxmod = auxcomp.raiz;
         while(auxmod!=null) {
            ecuacion auxec = auxmod.raiz;
            while(auxec!=null) {
               siscad.anadeEc(auxec.clonar());
               auxec = auxec.siguiente;
            }
            auxmod = auxmod.siguiente;
         }
         auxcomp = auxcomp.siguiente;
      }

   }

   public void actionPerformed(ActionEvent evento) {
      // These command strings must match the ones set in intCPCVall2.jbInit. The else below
      // belongs to the inner if, so errnosist appears only for this command when no system is
      // assigned.
      if(evento.getActionCommand().equals("Calcular CPC"))
         if(siscad!=null) calcularCPC();
         else muestraError("errnosist");
      if(evento.getActionCommand().equals("Guardar CPC")) {
         // Saving is allowed only after a calculation has been printed.
         if(interfaz.CPCcalc) {
            // Abrir diálogo y pedir ruta
            FiltroGuardar filtro = new FiltroGuardar(mensajes);
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory( new File( "./" ) );
            fc.setFileFilter(filtro);
            int returnVal = fc.showSaveDialog(fc);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
               boolean escribir = false;
               // Si el fichero existe, confirmar (con botón Sí o No)
               if(fc.getSelectedFile().exists()) {
                  // Any answer but Yes, including closing the dialog, re-enters this method and
                  // reopens the chooser.
                  int confirm = muestraConfirm("overwrite");
                  if(confirm == JOptionPane.YES_OPTION) escribir = true;
                  else actionPerformed(new ActionEvent(this,1,"Guardar CPC"));
               } else escribir = true;
               if(escribir) {
                  // "datos" becomes "datos.xml". The check is case-sensitive, so "datos.XML"
                  // becomes "datos.XML.xml".
                  String nomFichero = fc.getSelectedFile().getAbsolutePath();
                  // Permite guardar un fichero con o sin extensión
                  if(!nomFichero.endsWith(".xml")) nomFichero += ".xml";
                  // Si el guardado falla, mostrar mensaje de error
                  boolean guardado = aXml(nomFichero);
                  if(!guardado) muestraError("errsaving");
               }
            }
         } else {
            String mensaje = mensajes.getString("errnocalc");
            JOptionPane.showMessageDialog(
               destino,
               mensaje,
               mensajes.getString("error"),
               JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   public void asignaPanel(JPanel p, ResourceBundle m) {
      destino = p;
      mensajes = m;
      interfaz = new intCPCVall2(destino,this,m);
   }

   // Hay que construir el CMEM2 y simultáneamente el CCEM
   public void calcularCPC() {
      // Runs at most once per system. imprimeModelos sets the flag and asignaSistema clears it.
      if(!interfaz.CPCcalc) {
         // The elapsed time covers model building and chain grouping, not printing.
         long inicio =  System.currentTimeMillis();
         modelos = new CMEM2(sistema);
			modelos.ConstruirModelos(siscad);
				
         cadenas = new CCEM();
         // Para todas y cada uno de los modelos, generar la cadena
         // (CEM reducido) correspondiente.
         int i = 0;
         MEM auxmod = modelos.raiz;
         while(auxmod!=null) {
            CEM auxcad = ConstruirCadena(auxmod);
            // Añadir sólo si no está ya.
            if(!cadenas.contiene(auxcad)) {
               i++;
               cadenas.anadeCEM(auxcad,"CEM " + i);
               // This name is the only link between a model and its chain. aXml, aXml2 and
               // imprimeModelos group models by comparing it.
               auxmod.cadena = "CEM " + i;
            } else auxmod.cadena = cadenas.cadena(auxcad);
            auxmod = auxmod.siguiente;
         }
         long fin = System.currentTimeMillis();
         interfaz.imprimeModelos(modelos,cadenas,fin-inicio);
	}
   }

   /**
    * For each interpretation of the model, this takes every equation in siscad that contains it.
    * Order follows the model's interpretations, then siscad. No repeat check is made here.
    */
   public CEM ConstruirCadena(MEM modelo) {
      CEM aux = new CEM();
      interpretacion auxint = modelo.raiz;
      while(auxint!=null) {
         ecuacion auxec = siscad.raiz;
         while(auxec!=null) {
            if(auxec.contieneInt(auxint)) {
               aux.anadeEc(auxec.clonar());
            }
            auxec = auxec.siguiente;
         }
         auxint = auxint.siguiente;
      }
      return aux;
   }


/*
<!DOCTYPE CCEM SYSTEM "cadena.dtd">

<CCEM nom_stma="SBCon">
   <CADENA id_cadena="CEM 1" si_PC="si">
      <nombre_modelo>FULL</nombre_modelo>
      <MEM id="M.1.1" usado="si">...</MEM>
   </CADENA>
</CCEM>
*/

   public boolean aXml(String fichero) {
      // Recorded before writing, so it is set even when the write fails.
      ficheroGuardar = fichero;
      XmlDocument documento = new XmlDocument();
      Element nodo = documento.createElement("CCEM");
      documento.appendChild(nodo);
      // Requires calcularCPC to have run, since cadenas and modelos are null before that.
      nodo.setAttribute("nom_stma",sistema.nombre());

      // Para todas y cada uno de las cadenas...
      CEM auxcad = cadenas.raiz;
      while(auxcad!=null) {
         Element elemento = documento.createElement("CADENA");
         elemento.setAttribute("id_cadena",auxcad.nombre);
         // Saber si es PC o no
         if(modelos.ContieneCadena(auxcad)) elemento.setAttribute("si_PC","si");
         else elemento.setAttribute("si_PC","no");

         // Para todas y cada una de las ecuaciones de la cadena
         ecuacion auxec = auxcad.raiz;
         while(auxec!=null) {
            Element ele = documento.createElement("nombre_modelo");
            Text texto = documento.createTextNode(auxec.nombre);
            ele.appendChild(texto);
            elemento.appendChild(ele);
            auxec = auxec.siguiente;
         }

         // Para todos y cada uno de los modelos de esta cadena...
         boolean usado = false;
         MEM auxmod = modelos.raiz;
         while(auxmod!=null) {
            // Buscar el modelo que corresponda a esta cadena
            if(auxmod.cadena.compareTo(auxcad.nombre)==0) {
               Element elemod = documento.createElement("MEM");
               elemod.setAttribute("id",auxmod.nombre);
               if(!usado) {
                  usado = true;
                  elemod.setAttribute("usado","si");
               } else elemod.setAttribute("usado","no");

               // Para todas y cada una de sus interpretaciones...
               interpretacion auxint = auxmod.raiz;
               while(auxint!=null) {
                  Element eleint = documento.createElement("interpretacion");
                  eleint.setAttribute("nombre",auxint.nombre);

                  // Elemento cabeza, si la interpretación la tiene
                  if(auxint.cabeza!=null) {
                     Element elecab = documento.createElement("cabeza");
                     elecab.setAttribute("nombre",auxint.cabeza.nombre);
                     elecab.setAttribute("observada",bool2str(auxint.cabeza.observada));
                     eleint.appendChild(elecab);
                  }

                  // Elemento cola
                  variable auxvar = (auxint.cola!=null) ? auxint.cola.raiz : null;
                  while(auxvar!=null) {
                     Element elecola = documento.createElement("cola");
                     elecola.setAttribute("nombre",auxvar.nombre);
                     elecola.setAttribute("observada",bool2str(auxvar.observada));
                     eleint.appendChild(elecola);
                     auxvar = auxvar.siguiente;
                  }
                  elemod.appendChild(eleint);
                  auxint = auxint.siguiente;
               }
               elemento.appendChild(elemod);
            }
            auxmod = auxmod.siguiente;
         }
         nodo.appendChild(elemento);
         auxcad = auxcad.siguiente;
      }

      // Escribir el fichero, con codificación ISO-8859-1
      try {
         // The DOCTYPE gets an absolute file URL for cadena.dtd, resolved against the working
         // directory at save time.
         File ruta = new File("cadena.dtd");
         documento.setDoctype(null,ruta.toURL().toString(),null); // Indicar la DTD
         Writer fich = new OutputStreamWriter(new FileOutputStream(fichero),"ISO-8859-1");
         // ISO-8859-1 is both the encoding named in the output and the one its bytes are written in.
         try { documento.write(fich,"ISO-8859-1"); }
         finally { fich.close(); }
         return true;
      } catch (IOException io) {
         // Any I/O failure is reported as false, and the caller shows errsaving.
         return false;
      }
   }

/*
<resultados>
   <ccem nom_stma="SBCon">
      <cadena id_cadena="CEM 1" si_PC="si" ecuaciones=" FULL">
         <MEM id="M.1.1" usado="si" interpretaciones="..."/>
      </cadena>
   </ccem>
   <sistema>
      <componente>...</componente>
   </sistema>
</resultados>
*/

   public boolean aXml2(String fichero) {
      // A flattened form of aXml plus the whole system. Equation, interpretation and tail lists
      // become space-separated attributes.
      ficheroGuardar = fichero;
      XmlDocument documento = new XmlDocument();
      Element base = documento.createElement("resultados");
      documento.appendChild(base);

		/* Escribe los resultados */

      Element ccem = documento.createElement("ccem");
      base.appendChild(ccem);
      ccem.setAttribute("nom_stma",sistema.nombre());

      // Para todas y cada uno de las cadenas...
      CEM auxcad = cadenas.raiz;
      while(auxcad!=null) {
         Element elemento = documento.createElement("cadena");
         elemento.setAttribute("id_cadena",auxcad.nombre);
         // Saber si es PC o no
         if(modelos.ContieneCadena(auxcad)) elemento.setAttribute("si_PC","si");
         else elemento.setAttribute("si_PC","no");

         // Los nombres de las ecuaciones de la cadena
         ecuacion auxec = auxcad.raiz;
			String ecuaciones = "";
         while(auxec!=null) {
				// Each name is prefixed with a space, so names A and B give " A B", and an empty
				// chain gives "".
				ecuaciones = ecuaciones + " " + auxec.nombre;
            auxec = auxec.siguiente;
         }
			elemento.setAttribute("ecuaciones", ecuaciones);

         // Para todos y cada uno de los modelos de esta cadena...
         boolean usado = false;
         MEM auxmod = modelos.raiz;
         while(auxmod!=null) {
            // Buscar el modelo que corresponda a esta cadena
            if(auxmod.cadena.compareTo(auxcad.nombre)==0) {
               Element elemod = documento.createElement("MEM");
               elemod.setAttribute("id",auxmod.nombre);
               if(!usado) {
                  usado = true;
                  elemod.setAttribute("usado","si");
               } else elemod.setAttribute("usado","no");

               // Los nombres de las interpretaciones
               interpretacion auxint = auxmod.raiz;
					String interpretaciones = "";
               while(auxint!=null) {
						interpretaciones = interpretaciones + " " + auxint.nombre;
                  auxint = auxint.siguiente;
               }
					elemod.setAttribute("interpretaciones", interpretaciones);
               elemento.appendChild(elemod);
            }
            auxmod = auxmod.siguiente;
         }
         ccem.appendChild(elemento);
         auxcad = auxcad.siguiente;
      }

		/* Escribe el sistema */

      Element sis = documento.createElement("sistema");
      base.appendChild(sis);
		// Reads the nombre field directly, while aXml calls nombre().
		sis.setAttribute("nombre",sistema.nombre);
		sis.setAttribute("nombre_onto",sistema.nombreOnto);

      componente auxcomp = sistema.raiz;
      while(auxcomp!=null) {
         Element compo = documento.createElement("componente");
         compo.setAttribute("nombre_com",auxcomp.nombre);
			compo.setAttribute("tipo",auxcomp.tipo);

			// Para todas y cada una de las ecuaciones del componente
		   modelo auxmod = auxcomp.raiz;
         while(auxmod!=null) {
            ecuacion auxec = auxmod.raiz;
            while(auxec!=null) {
               Element ecu = documento.createElement("ecuacion");
               ecu.setAttribute("id",auxec.nombre);
               ecu.setAttribute("tipo",auxec.tipo);

					// Para todas y cada una de las variables
					variable auxvar = auxec.variables.raiz;
					while(auxvar!=null) {
                  Element var = documento.createElement("variable");
                  var.setAttribute("nombre",auxvar.nombre);
                  var.setAttribute("observada",bool2str(auxvar.observada));
                  if(!"Vacio".equals(auxvar.tipo)) var.setAttribute("tipo",auxvar.tipo);
						ecu.appendChild(var);
						auxvar = auxvar.siguiente;
					}

            // Para todas y cada una de sus interpretaciones...
            interpretacion auxint = auxec.raiz;
            while(auxint!=null) {
               Element inter = documento.createElement("interpretacion");
               inter.setAttribute("nombre",auxint.nombre);
               inter.setAttribute("tipo",auxint.tipo);
               inter.setAttribute("cabeza",auxint.cabeza.nombre);

               // Elemento cola (sólo una vez)
               variable v = auxint.cola.raiz;
					String elecola = "";
					while(v!=null) {
						elecola = elecola + " " + v.nombre;
						v = v.siguiente;
					}
               inter.setAttribute("cola",elecola);
               ecu.appendChild(inter);
               auxint = auxint.siguiente;
            }
				compo.appendChild(ecu);
				auxec = auxec.siguiente;
				}
				auxmod = auxmod.siguiente;
			}
			sis.appendChild(compo);
			auxcomp = auxcomp.siguiente;
      }

      /* Escribe la lista de variables observadas */

      variable auxvar = sistema.obs.raiz;
      // The obs element is written only when there is at least one observed variable. The same
      // applies to noobs below.
      if(auxvar!=null) {
         Element obs = documento.createElement("obs");
         while(auxvar!=null) {
            Element varia = documento.createElement("var");
            Text texto = documento.createTextNode(auxvar.nombre);
            varia.appendChild(texto);
            obs.appendChild(varia);
   		   auxvar = auxvar.siguiente;
         }
         sis.appendChild(obs);
      }

      /* Escribe la lista de variables no observadas */

      auxvar = sistema.noobs.raiz;
      if(auxvar!=null) {
         Element noobs = documento.createElement("noobs");
         while(auxvar!=null) {
            Element varia = documento.createElement("var");
            Text texto = documento.createTextNode(auxvar.nombre);
            varia.appendChild(texto);
            noobs.appendChild(varia);
   		   auxvar = auxvar.siguiente;
         }
         sis.appendChild(noobs);
      }

      // Escribir el fichero, con codificación ISO-8859-1
      try {
         File ruta = new File("cadena.dtd");
         documento.setDoctype(null,ruta.toURL().toString(),null); // Indicar la DTD
         Writer fich = new OutputStreamWriter(new FileOutputStream(fichero),"ISO-8859-1");
         try { documento.write(fich,"ISO-8859-1"); }
         finally { fich.close(); }
         return true;
      } catch (IOException io) {
         return false;
      }
   }

   /**
    * Produces the "si"/"no" values used by the observada attributes.
    */
   public String bool2str(boolean valor) {
      if(valor) return "si";
      else return "no";
   }

   /**
    * err is a key in mensajes, so a missing key fails here, not when the dialog is shown.
    */
   public void muestraError(String err) {
      String mensaje = mensajes.getString(err);
      JOptionPane.showMessageDialog(
         interfaz,
         mensaje,
         mensajes.getString("error"),
         JOptionPane.ERROR_MESSAGE);
   }

   public void muestraInfo(String info) {
      String mensaje = mensajes.getString(info);
      JOptionPane.showMessageDialog(
         interfaz,
         mensaje,
         mensajes.getString("info"),
         JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Returns the JOptionPane result: 0 Yes, 1 No, -1 when the dialog is closed.
    */
   public int muestraConfirm(String confirmacion) {
      String mensaje = mensajes.getString(confirmacion);
      return JOptionPane.showConfirmDialog(
         interfaz,
         mensaje,
         mensajes.getString("atention"),
         JOptionPane.YES_NO_OPTION);
   }

}

/*
 * Builds the main window around one CPC module: the frame's content pane is handed to the module,
 * and the File and Language menus route their commands through actionPerformed. Opening a file
 * parses it into a descSist and passes it to the module, and exporting first asks the module
 * whether its calculations are done. The current message bundle is shared by menus, dialogs, file
 * filter and module, and each language change reloads it and relabels all of them.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
* Ventana principal: aloja el módulo de los CPC, abre ficheros de sistema,
* exporta los resultados y cambia el idioma.
*/

public class Principal extends JFrame implements ActionListener {

   /**
    * Each window hosts its own CPCvall2 instance; the bundle starts in Spanish and is replaced by
    * cambiaIdioma.
    */
   CPC modulo = new CPCvall2();
   ResourceBundle mensajes = ResourceBundle.getBundle("mensajes", new Locale("es"));
   JPanel panel = new JPanel(new BorderLayout());
   JMenu menuArchivo = new JMenu();
   JMenu menuIdioma = new JMenu();
   JMenuItem abrir = new JMenuItem();
   JMenuItem exportar = new JMenuItem();
   JMenuItem espanol = new JMenuItem();
   JMenuItem ingles = new JMenuItem();

   /**
    * Uso: java -jar target/cpc.jar [fichero del sistema], desde la raíz del proyecto.
    */
   public static void main(String[] args) throws Exception {
      Principal ventana = new Principal();
      // A failure to read the given file propagates out of main before the window is shown.
      if(args.length > 0) ventana.cargaSistema(args[0]);
      ventana.setVisible(true);
   }

   public Principal() {
      setContentPane(panel);
      // The module fills the same panel that is the content pane, so its controls appear in the
      // window.
      modulo.asignaPanel(panel, mensajes);
      // The commands of the language items are the locales they load.
      abrir.setActionCommand("Abrir");
      exportar.setActionCommand("Exportar");
      espanol.setActionCommand("es");
      ingles.setActionCommand("en");
      JMenuItem[] opciones = {abrir, exportar, espanol, ingles};
      for(int i = 0; i < opciones.length; i++) opciones[i].addActionListener(this);
      menuArchivo.add(abrir);
      menuArchivo.add(exportar);
      menuIdioma.add(espanol);
      menuIdioma.add(ingles);
      JMenuBar barra = new JMenuBar();
      barra.add(menuArchivo);
      barra.add(menuIdioma);
      setJMenuBar(barra);
      // The menu items are created without text; rotula sets every label from the current bundle.
      rotula();
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      setSize(700,500);
   }

   public void actionPerformed(ActionEvent evento) {
      String orden = evento.getActionCommand();
      // Any command other than Abrir and Exportar is taken as a locale tag, so es and en both end
      // up in cambiaIdioma.
      if(orden.equals("Abrir")) {
         File f = eligeFichero(false);
         if(f != null)
            try {
               cargaSistema(f.getPath());
            } catch(Exception e) {
               // The previous system stays.
               muestraMensaje("erropening", "", "error", JOptionPane.ERROR_MESSAGE);
            }
      } else if(orden.equals("Exportar")) exporta();
      else cambiaIdioma(new Locale(orden));
   }

   public void cargaSistema(String fichero) throws Exception {
      // The system is fully parsed before the module sees it, so a failing file leaves the module
      // and the title untouched.
      descSist s = new descSist(fichero);
      modulo.asignaSistema(s);
      setTitle(s.nombre());
   }

   /**
    * Results plus system, through CPCvall2.aXml2; ".xml" is added as the "Guardar" button does.
    */
   public void exporta() {
      if(!modulo.calculosRealizados()) {
         muestraMensaje("errnocalc", "", "error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      File f = eligeFichero(true);
      if(f != null) {
         String nomFichero = f.getAbsolutePath();
         // For example, a chosen name informe becomes informe.xml, while informe.xml stays as it
         // is.
         if(!nomFichero.endsWith(".xml")) nomFichero += ".xml";
         if(!modulo.aXml2(nomFichero)) muestraMensaje("errsaving", "", "error", JOptionPane.ERROR_MESSAGE);
         else muestraMensaje("exported", " " + modulo.ficheroResultados(), "info", JOptionPane.INFORMATION_MESSAGE);
      }
   }

   public void cambiaIdioma(Locale idioma) {
      // The module gets the new bundle before the menus are relabelled, so both show the same
      // language.
      mensajes = ResourceBundle.getBundle("mensajes", idioma);
      modulo.actualizaIdioma(mensajes);
      rotula();
   }

   private void rotula() {
      menuArchivo.setText(mensajes.getString("file"));
      abrir.setText(mensajes.getString("open"));
      exportar.setText(mensajes.getString("export"));
      menuIdioma.setText(mensajes.getString("language"));
      espanol.setText(mensajes.getString("spanish"));
      ingles.setText(mensajes.getString("english"));
   }

   /**
    * Null when the dialog is cancelled.
    */
   private File eligeFichero(boolean guardar) {
      JFileChooser fc = new JFileChooser();
      fc.setCurrentDirectory(new File("./"));
      // The filter takes the bundle that is current when the dialog opens, so its description
      // follows the chosen language.
      fc.setFileFilter(new FiltroGuardar(mensajes));
      int returnVal = guardar ? fc.showSaveDialog(this) : fc.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION) return fc.getSelectedFile();
      return null;
   }

   private void muestraMensaje(String clave, String detalle, String titulo, int tipo) {
      // Both clave and titulo are keys into the bundle; detalle is appended as is, for example the
      // results file name after exported.
      JOptionPane.showMessageDialog(this, mensajes.getString(clave) + detalle, mensajes.getString(titulo), tipo);
   }

}

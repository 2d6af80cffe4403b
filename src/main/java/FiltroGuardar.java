import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

/**
* Filtro de los diálogos de ficheros: carpetas y ficheros .xml.
*/

public class FiltroGuardar extends FileFilter {

   ResourceBundle mensajes;

   public FiltroGuardar(ResourceBundle m) {
      mensajes = m;
   }

   public boolean accept(File f) {
      return f.isDirectory() || f.getName().endsWith(".xml");
   }

   public String getDescription() {
      return mensajes.getString("xmlfiles");
   }

}

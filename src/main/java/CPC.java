import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
* Módulo de cálculo de los CPC, tal como lo maneja la ventana principal.
*/

public interface CPC {

   public void asignaPanel(JPanel p, ResourceBundle m);

   public void asignaSistema(descSist s);

   public void actualizaIdioma(ResourceBundle m);

   public boolean calculosRealizados();

   public String ficheroResultados();

   public boolean aXml2(String fichero);

}

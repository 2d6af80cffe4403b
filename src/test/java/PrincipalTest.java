/*
 * Checks that picking a language item relabels both the module's buttons and the window's menus,
 * switching from Spanish to English and back with simulated clicks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
* Prueba de la ventana principal.
*/

public class PrincipalTest {

   @Test
   public void elIdiomaRotulaBotonesYMenus() {
      Principal ventana = new Principal();
      intCPCVall2 interfaz = ((CPCvall2)ventana.modulo).interfaz;
      assertEquals("Calcular", interfaz.botonCalcularCPC.getText());
      // doClick fires actionPerformed with the command en.
      ventana.ingles.doClick();
      assertEquals("Compute", interfaz.botonCalcularCPC.getText());
      assertEquals("Save", interfaz.botonGuardarCPC.getText());
      assertEquals("File", ventana.menuArchivo.getText());
      ventana.espanol.doClick();
      assertEquals("Guardar", interfaz.botonGuardarCPC.getText());
      ventana.dispose();
   }

}

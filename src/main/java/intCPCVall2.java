/*
 * Swing panel that displays the CPC calculation results and gives the user two buttons whose
 * events are handled by the CPCvall2 controller. The controller calls imprimeModelos after a
 * calculation and limpia when a new system is assigned. The public CPCcalc flag is shared with the
 * controller, which checks it before calculating again or saving.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
* Esta clase genera la interfaz de presentación
* de los resultados de la aplicación de los
* módulos de validación lógica de los CPC.
*/

public class intCPCVall2 extends JFrame {

   CPCvall2 padre;
   /**
    * Set to true only at the end of imprimeModelos and reset to false by the controller's
    * asignaSistema; while it is true, calcularCPC does nothing and saving is allowed.
    */
   public boolean CPCcalc = false;
   ResourceBundle mensajes;

   /**
    * Chains form the outer loop and models the inner loop, so models print grouped by chain in
    * chain order, while i numbers them continuously across groups. Example: if M1 belongs to CEM 2
    * and M2 to CEM 1, M2 prints as "modelo 1 (CEM 1)" and M1 as "modelo 2 (CEM 2)".
    */
   public void imprimeModelos(CMEM2 mod, CCEM cad, long tiempo) {
      int i = 1;
      MEM aux = mod.raiz;
      CEM auxcad = cad.raiz;
      StyledDocument styledDoc = textoCPC.getStyledDocument();
      SimpleAttributeSet atributos = new SimpleAttributeSet();
      StyleConstants.setFontFamily(atributos,"Courier");

      try {
         styledDoc.insertString(styledDoc.getLength(),"tiempo de cálculo: " + tiempo + " ms\n",atributos);
         while(auxcad!=null) {
            // The model list must be restarted for each chain because the inner loop leaves aux at
            // null.
            aux = mod.raiz;
            while(aux!=null) {
               if(aux.cadena.compareTo(auxcad.nombre)==0) {
                  StyleConstants.setFontSize(atributos,12);
                  StyleConstants.setBold(atributos,true);
                  styledDoc.insertString(styledDoc.getLength(),"\nmodelo " + i + " (" + auxcad.nombre + ")\n",atributos);
                  i++;
                  interpretacion auxint = aux.raiz;
                  while(auxint!=null) {
                     StyleConstants.setFontSize(atributos,11);
                     StyleConstants.setBold(atributos,false);
                     // An interpretation without a head prints an empty left side, for example "
                     // := name( x y )".
                     styledDoc.insertString(styledDoc.getLength(),(auxint.cabeza!=null ? auxint.cabeza.nombre : "") + " := " + auxint.nombre + "(",atributos);
                     variable auxvar = (auxint.cola!=null) ? auxint.cola.raiz : null;
                     while(auxvar!=null) {
                        styledDoc.insertString(styledDoc.getLength()," " + auxvar.nombre,atributos);
                        auxvar = auxvar.siguiente;
                     }
                     styledDoc.insertString(styledDoc.getLength()," )\n",atributos);
                     auxint = auxint.siguiente;
                  }
               }
               aux = aux.siguiente;
            }
            auxcad = auxcad.siguiente;
         }
      } catch (BadLocationException ble) {
         // If an insertion fails, the remaining text is skipped, but CPCcalc is still set to true
         // below.
         System.err.println("Couldn't insert initial text.");
      }

      textoCPC.moveCaretPosition(0);
      CPCcalc = true;
	}

   public intCPCVall2(JPanel destino, CPCvall2 desde, ResourceBundle m) {
      padre = desde;
      mensajes = m;
      // panelCPC already exists here because field initialisers run before the constructor body;
      // jbInit only fills it in afterwards.
      destino.add(panelCPC,BorderLayout.CENTER);
      try {
         jbInit();
      } catch(Exception exception) {
         exception.printStackTrace();
      }
   }

   private void jbInit() throws Exception {
      // These command strings must match the ones compared in CPCvall2.actionPerformed, because
      // padre receives both buttons' events.
      botonGuardarCPC.setActionCommand("Guardar CPC");
      botonGuardarCPC.setText(mensajes.getString("save"));
      botonGuardarCPC.addActionListener(padre);
      botonCalcularCPC.setActionCommand("Calcular CPC");
      botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
      botonCalcularCPC.addActionListener(padre);
      textoCPC.setBackground(Color.black);
      textoCPC.setForeground(new Color(255,128,0));
      panelCPC.setLayout(borderLayout1);
      botonera.add(botonCalcularCPC);
      botonera.add(botonGuardarCPC);
      panelCPC.add(botonera,BorderLayout.SOUTH);
      panelCPC.add(scrollTextoCPC, BorderLayout.CENTER);
   }

   /**
    * Only the button labels change; text already printed keeps its original wording.
    */
   public void actualizaIdioma(ResourceBundle m) {
      mensajes = m;
      botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
      botonGuardarCPC.setText(mensajes.getString("save"));
   }

   /**
    * Clears only the text; the controller resets CPCcalc separately.
    */
   public void limpia() {
      textoCPC.setText("");
   }

   JPanel botonera = new JPanel();
   JPanel panelCPC = new JPanel();
   BorderLayout layout = new BorderLayout();
   JTextPane textoCPC = new JTextPane();
   JScrollPane scrollTextoCPC = new JScrollPane(textoCPC);
   JButton botonGuardarCPC = new JButton();
   JButton botonCalcularCPC = new JButton();
   BorderLayout borderLayout1 = new BorderLayout();
}

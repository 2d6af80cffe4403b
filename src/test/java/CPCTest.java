import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.crimson.tree.XmlDocument;
import org.junit.Test;

/**
* Pruebas de los cálculos y del guardado sobre el polybox de ejemplos/.
*/

public class CPCTest {

   // Los conflictos posibles del polybox, cada uno con sus ecuaciones ordenadas.
   static final HashSet<String> POLYBOX = new HashSet<>(Arrays.asList("A1 M1 M2", "A1 A2 M1 M3", "A2 M2 M3"));

   static descSist polybox() throws Exception {
      return new descSist("ejemplos/polybox.xml");
   }

   /**
    * One entry per chain, in chain order: its equation names, sorted.
    */
   static List<String> cadenas(CCEM c) {
      List<String> l = new ArrayList<>();
      for(CEM cad = c.raiz; cad != null; cad = cad.siguiente) {
         List<String> ecs = new ArrayList<>();
         for(ecuacion ec = cad.raiz; ec != null; ec = ec.siguiente) ecs.add(ec.nombre);
         Collections.sort(ecs);
         l.add(String.join(" ", ecs));
      }
      return l;
   }

   static CPCvall2 calculado(descSist s) {
      CPCvall2 cpc = new CPCvall2();
      cpc.asignaPanel(new JPanel(new BorderLayout()), ResourceBundle.getBundle("mensajes", new Locale("es")));
      cpc.asignaSistema(s);
      cpc.calcularCPC();
      return cpc;
   }

   @Test
   public void cadenasDelSistema() throws Exception {
      List<String> l = cadenas(new CCEM(polybox()));
      assertEquals(3, l.size());
      assertEquals(POLYBOX, new HashSet<>(l));
   }

   @Test
   public void calcularAgrupaLosModelosPorCadena() throws Exception {
      descSist s = polybox();
      CPCvall2 cpc = calculado(s);
      List<String> l = cadenas(cpc.cadenas);
      assertEquals(3, l.size());
      assertEquals(POLYBOX, new HashSet<>(l));
      for(MEM m = cpc.modelos.raiz; m != null; m = m.siguiente) {
         CEM cad = cpc.cadenas.raiz;
         while(cad != null && !cad.nombre.equals(m.cadena)) cad = cad.siguiente;
         assertNotNull(m.nombre, cad);
         for(interpretacion i = m.raiz; i != null; i = i.siguiente) {
            boolean enCadena = false;
            for(ecuacion ec = cad.raiz; ec != null; ec = ec.siguiente) enCadena |= ec.contieneInt(i);
            assertTrue(m.nombre + " " + i.nombre, enCadena);
         }
      }
      assertTrue(cpc.interfaz.textoCPC.getText().contains("modelo 1 (CEM 1)"));
      assertTrue(cpc.calculosRealizados());
      // An interpretation with no head and no tail still prints, and the results count as done.
      cpc.modelos.raiz.raiz.cabeza = null;
      cpc.modelos.raiz.raiz.cola = null;
      cpc.interfaz.CPCcalc = false;
      cpc.interfaz.imprimeModelos(cpc.modelos, cpc.cadenas, 0);
      assertTrue(cpc.calculosRealizados());
      cpc.asignaSistema(s);
      assertFalse(cpc.calculosRealizados());
   }

   @Test
   public void guardarValidaYSeReabre() throws Exception {
      descSist s = polybox();
      s.nombre = "Polibox \u00f1and\u00fa";
      CPCvall2 cpc = calculado(s);
      // Guardar also takes a model whose interpretation has no head.
      cpc.modelos.raiz.raiz.cabeza = null;
      // The save dialog's filter and messages come from the module's own bundle.
      assertEquals("Ficheros XML (*.xml)", new FiltroGuardar(cpc.mensajes).getDescription());
      File cadenas = File.createTempFile("cadenas", ".xml");
      File resultados = File.createTempFile("resultados", ".xml");
      cadenas.deleteOnExit();
      resultados.deleteOnExit();
      assertTrue(cpc.aXml(cadenas.getPath()));
      // A validating parse throws on anything cadena.dtd does not allow.
      XmlDocument doc = XmlDocument.createXmlDocument(cadenas.toURI().toString(), true);
      assertEquals(3, doc.getElementsByTagName("CADENA").getLength());
      // Accented names come back as they were, in both files.
      assertEquals(s.nombre, doc.getDocumentElement().getAttribute("nom_stma"));
      assertTrue(cpc.aXml2(resultados.getPath()));
      assertEquals(s.nombre, new descSist(resultados.getPath()).nombre());
      assertEquals(cadenas(new CCEM(polybox())), cadenas(new CCEM(new descSist(resultados.getPath()))));
   }

   static variable var(String nombre) {
      variable v = new variable();
      v.nombre = nombre;
      return v;
   }

   static ecuacion ec(String nombre) {
      ecuacion e = new ecuacion();
      e.nombre = nombre;
      return e;
   }

   @Test
   public void reglasDeLasListas() {
      listaVar vars = new listaVar();
      vars.anadeVar(var("a"));
      vars.anadeVar(var("x"));
      vars.anadeVar(var("y"));
      vars.anadeVar(var("x"));
      // Match by name, on other objects; only the first match goes.
      assertTrue(vars.contieneVar(var("y")));
      vars.borraVar(var("x"));
      assertEquals("a", vars.raiz.nombre);
      assertEquals("y", vars.raiz.siguiente.nombre);
      assertEquals("x", vars.raiz.siguiente.siguiente.nombre);

      listaEc ecs = new listaEc();
      ecs.anadeEc(ec("M1"));
      ecs.anadeEc(ec("A1"));
      ecs.anadeEc(ec("M2"));
      listaEc copia = ecs.clonar();
      copia.avanza();
      copia.borraEc(ec("M2"));
      assertEquals("A1", copia.raiz.nombre);
      assertEquals(1, copia.longitud());
      assertEquals(3, ecs.longitud());
   }

}

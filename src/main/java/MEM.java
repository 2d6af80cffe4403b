/**
* Esta clase define los Modelos de las Cadenas, de cada uno de los CEM.
* Cada uno de estos Modelos (MEM) es un conjunto de interpretaciones.
*/

public class MEM {

   /**
    * Model of a chain. variables stays in step with the interpretations only when they are added
    * through anadeInt.
    */
   String nombre;
   String cadena;
	listaVar variables; // Variables de todas las interpretaciones del modelo, sin repetir
   interpretacion raiz;
   MEM siguiente;
   camino ciclos;
   int llamadas;

   public MEM() {
      raiz = null;
      variables = new listaVar();
   }

   /**
    * Copies interpretations and variables only. nombre, cadena, ciclos and llamadas are left at
    * their defaults.
    */
   public MEM clonar() {
      MEM aux = new MEM();
      interpretacion auxint = raiz;
      while(auxint!=null) {
         aux.anadeInt(auxint.clonar());
         auxint = auxint.siguiente;
      }
      // Replaces the list that anadeInt rebuilt with a copy of this model's own list.
      aux.variables = variables.clonar();
      return aux;
   }

   /**
    * Interpretations are compared by name only.
    */
   public boolean contieneInt(interpretacion i) {
      interpretacion auxint = raiz;
      while(auxint!=null) {
         if(auxint.nombre.compareTo(i.nombre)==0) return true;
         auxint = auxint.siguiente;
      }
      return false;
   }

   /**
    * Stores a clone, appended at the tail, so later changes to i do not reach this model. The head
    * and tail may be null.
    */
   public void anadeInt(interpretacion i) {
      // Añadir sus variables a la lista de variables.
      if((i.cabeza!=null)&&(!variables.contieneVar(i.cabeza))) {
         variables.anadeVar(i.cabeza.clonar());
      }
      if(i.cola!=null) {
        variable auxvar = i.cola.raiz;
        while(auxvar!=null) {
            if(!variables.contieneVar(auxvar)) {
               variables.anadeVar(auxvar.clonar());
            }  
            auxvar = auxvar.siguiente;
         }
      }
      if(raiz==null) raiz = i.clonar();
      else {
         interpretacion aux = raiz;
         while(aux.siguiente!=null) aux = aux.siguiente;
         aux.siguiente = i.clonar();
      }
   }

   public void muestra() {
      System.out.println(nombre);
      System.out.println(cadena);
      interpretacion auxint = raiz;
      while(auxint!=null) {
         auxint.muestra();
         auxint = auxint.siguiente;
      }
      System.out.println("Lista de variables del modelo: ");
      variables.muestra();
      System.out.println("\n");
   }

   public int longitud() {
      int l = 0;
      interpretacion aux = raiz;
      while(aux!=null) {
         l++;
         aux = aux.siguiente;
      }
      return l;
   }

}

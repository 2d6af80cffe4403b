/**
* Una interpretación causal de una ecuación: cabeza := nombre(cola).
*/

public class interpretacion
{
	String nombre;
	String tipo;
	variable cabeza;
	listaVar cola=new listaVar();
	interpretacion siguiente=null;

	/**
	 * Copies head and tail; the copy is unlinked.
	 */
	public interpretacion clonar()
	{
		interpretacion aux=new interpretacion();
		aux.nombre=nombre;
		aux.tipo=tipo;
		if(cabeza!=null) aux.cabeza=cabeza.clonar();
		if(cola!=null) aux.cola=cola.clonar();
		return aux;
	}

	/**
	 * Prints it as imprimeModelos does: "x := M1x( a c )".
	 */
	public void muestra()
	{
		System.out.print((cabeza!=null ? cabeza.nombre : "")+" := "+nombre+"(");
		variable aux=(cola!=null) ? cola.raiz : null;
		while(aux!=null)
		{
			System.out.print(" "+aux.nombre);
			aux=aux.siguiente;
		}
		System.out.println(" )");
	}
}

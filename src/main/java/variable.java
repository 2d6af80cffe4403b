/**
* Variable de una ecuación: su nombre, si está observada y su tipo.
*/

public class variable
{
	String nombre;
	boolean observada=false;
	/**
	 * Stays "Vacio" when the file names no type; aXml2 then writes no tipo.
	 */
	String tipo="Vacio";
	variable siguiente=null;

	/**
	 * The copy is unlinked.
	 */
	public variable clonar()
	{
		variable aux=new variable();
		aux.nombre=nombre;
		aux.observada=observada;
		aux.tipo=tipo;
		return aux;
	}
}

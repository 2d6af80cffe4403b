/**
* Lista de ecuaciones disponibles: una cadena (CEM) sin nombre que además
* puede avanzar.
*/

public class listaEc extends CEM
{
	/**
	 * Drops the first equation.
	 */
	public void avanza()
	{
		if(raiz!=null)
			raiz=raiz.siguiente;
	}

	public listaEc clonar()
	{
		listaEc aux=new listaEc();
		aux.raiz=super.clonar().raiz;
		return aux;
	}
}

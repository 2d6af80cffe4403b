/**
* Lista enlazada de variables.
*/

public class listaVar
{
	variable raiz=null;

	public boolean esVacia()
	{
		return(raiz==null);
	}

	/**
	 * Links v itself at the tail, so callers pass clones.
	 */
	public void anadeVar(variable v)
	{
		if(raiz==null)
		  raiz=v;
		else
		{
		  variable aux=raiz;
		  while(aux.siguiente!=null)
		  	aux=aux.siguiente;
		  aux.siguiente=v;
		}
	}

	/**
	 * Match is by name.
	 */
	public boolean contieneVar(variable v)
	{
		variable aux=raiz;
		while(aux!=null)
		{
			if(aux.nombre.compareTo(v.nombre)==0) return true;
			aux=aux.siguiente;
		}
		return false;
	}

	/**
	 * Removes only the first variable with that name.
	 */
	public void borraVar(variable v)
	{
		if(raiz!=null)
			if(raiz.nombre.compareTo(v.nombre)==0)
				raiz=raiz.siguiente;
			else
			{
				variable aux=raiz;
				while(aux.siguiente!=null && aux.siguiente.nombre.compareTo(v.nombre)!=0)
					aux=aux.siguiente;
				if(aux.siguiente!=null)
					aux.siguiente=aux.siguiente.siguiente;
			}
	}

	public listaVar clonar()
	{
		listaVar aux=new listaVar();
		variable auxvar=raiz;
		while(auxvar!=null)
		{
			aux.anadeVar(auxvar.clonar());
			auxvar=auxvar.siguiente;
		}
		return aux;
	}

	public void muestra()
	{
		variable aux=raiz;
		while(aux!=null)
		{
			System.out.print(aux.nombre+" ");
			aux=aux.siguiente;
		}
	}
}

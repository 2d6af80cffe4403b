/**
* Ecuación de un modelo: sus variables y sus interpretaciones.
*/

public class ecuacion
{
	String nombre;
	String tipo;
	listaVar variables=new listaVar();
	interpretacion raiz=null;
	ecuacion siguiente=null;

	/**
	 * Copies variables and interpretations; the copy is unlinked.
	 */
	public ecuacion clonar()
	{
		ecuacion aux=new ecuacion();
		aux.nombre=nombre;
		aux.tipo=tipo;
		aux.variables=variables.clonar();
		interpretacion auxint=raiz;
		interpretacion ultima=null;
		while(auxint!=null)
		{
			interpretacion copia=auxint.clonar();
			if(ultima==null) aux.raiz=copia;
			else ultima.siguiente=copia;
			ultima=copia;
			auxint=auxint.siguiente;
		}
		return aux;
	}

	/**
	 * Match is by variable name.
	 */
	public boolean contieneVar(variable v)
	{
		return variables.contieneVar(v);
	}

	/**
	 * Match is by interpretation name.
	 */
	public boolean contieneInt(interpretacion i)
	{
		interpretacion aux=raiz;
		while(aux!=null)
		{
			if(aux.nombre.compareTo(i.nombre)==0) return true;
			aux=aux.siguiente;
		}
		return false;
	}
}

/**
 * Holds one named chain of equations as a singly linked list from raiz, with siguiente linking
 * chains inside a CCEM; equations are matched by name when searched for or removed.
 */
public class CEM
{
	String nombre;
	
	/**
	 * Totals interpretations over all equations, e.g. two equations with 2 and 3 interpretations
	 * give 5.
	 */
	public int numinterp()
	{
		ecuacion auxec=raiz;
		int n=0;
		while(auxec!=null)
		{
			interpretacion auxint=auxec.raiz; 
			while(auxint!=null)
			{
				n++;
				auxint=auxint.siguiente;
			}
			auxec=auxec.siguiente;
		}
		return n;
	}
	
	ecuacion raiz=null;
	CEM siguiente=null;
	
	public int longitud()
	{
		ecuacion aux=raiz;
		int l=0;
		while(aux!=null)
		{
			l++;
			aux=aux.siguiente;
		}
		return l;
	}
	
	public void anadeEc(ecuacion ec)
	{
		if(raiz==null)
		  raiz=ec;
		else
		{
		  ecuacion aux=raiz;
		    while(aux.siguiente!=null)
		  	  aux=aux.siguiente;
		  	aux.siguiente=ec.clonar();
		}
	}	

	public boolean contieneEc(ecuacion ec)
	{
		boolean encontrada=false;
		ecuacion aux=raiz;
		if(raiz.nombre.compareTo(ec.nombre)==0) encontrada=true;
		else
		while(!encontrada && aux!=null)
		{
			if(aux.nombre.compareTo(ec.nombre)==0) encontrada=true;
			aux=aux.siguiente;
		}
		return encontrada;
	}
	
	public void muestra()
	{
		ecuacion aux=raiz;
		while(aux!=null)
		{
			System.out.print(aux.nombre+" ");
		    aux=aux.siguiente;
		}
	}

	/**
	 * Removes only the first equation whose name matches ec; an empty list or no match leaves the
	 * chain unchanged.
	 */
	public void borraEc(ecuacion ec)
	{
		boolean encontrado=false;
		if(raiz!=null)
       		if(raiz.nombre.compareTo(ec.nombre)==0)
		    		{
		    		raiz=raiz.siguiente;

		    		}
      		else
      		{
		    	ecuacion aux=raiz;
		    	ecuacion auxs=aux.siguiente;
		    	while(auxs!=null && !encontrado)
		    	{
		    		if(auxs.nombre.compareTo(ec.nombre)==0)
		    		{
		    			encontrado=true;
		    			aux.siguiente=auxs.siguiente;
		    		}
		    		else
			    	{
			    		aux=auxs;
			    		auxs=auxs.siguiente;
		    		}
		    	}
		    }
	}

	/**
	 * Copies the name and re-adds a clone of each equation in order, giving the copy its own list
	 * nodes.
	 */
	public CEM clonar()
	{
		CEM aux= new CEM();
		aux.nombre=nombre;
		ecuacion auxec=raiz;
		while(auxec!=null)
		{
		 aux.anadeEc(auxec.clonar());
		 auxec=auxec.siguiente;
		}
		return aux;
	}
	
	public boolean esVacia()
	{
		return(raiz==null);
	}
}

/**
 * Enumerates chains of equations taken from a system description and stores the distinct ones as a
 * linked list of CEM objects starting at raiz. Building with a descSist clones every equation of
 * every model of every component into one pool, then grows one chain from each pool equation.
 * Justificar recursively adds equations that contain a pending unobserved variable until none is
 * pending. A finished chain is kept only if contiene finds no stored chain with the same
 * equations, compared by name.
 */
public class CCEM
{
	CEM raiz;
	int numcadenas=0;
	int llamadasjustif=0;

	public int longitud()
	{
		CEM aux=raiz;
		int l=0;
		while(aux!=null)
		{
			l++;
			aux=aux.siguiente;
		}
		return l;
	}

	/**
	 * True when some stored chain has as many equations as cadena and holds each of them by name,
	 * so equation order does not matter.
	 */
	public boolean contiene(CEM cadena)
	{
		CEM aux=raiz;
		boolean contiene=false;
		while(aux!=null && !contiene)
			{
			 if(aux.longitud()==cadena.longitud())
			 {
			 	ecuacion auxec=cadena.raiz;
			 	boolean seguir=true;
			 	while(auxec!=null && seguir)
			 	{
				 seguir=aux.contieneEc(auxec);
				 auxec=auxec.siguiente;
				}
				if(auxec==null && seguir)
				contiene=true;
			}
			aux=aux.siguiente;
	    }
	    return contiene;
	}

	public CCEM()
	{
		raiz=null;
	}
	
	public CCEM(descSist sistema)
	{
		raiz=null;
		CalcularCadenas(sistema);
	}
	
	private void CalcularCadenas(descSist HSD)
	{
		listaEc disponibles=new listaEc();
		componente auxcomp=HSD.raiz();
		while(auxcomp!=null)
		{
			modelo auxmod=auxcomp.raiz;
			while(auxmod!=null)
			{
				ecuacion auxec=auxmod.raiz; 
				while(auxec!=null)
				{
					disponibles.anadeEc(auxec.clonar());
					auxec=auxec.siguiente;
				}
				auxmod=auxmod.siguiente;
			}
			auxcomp=auxcomp.siguiente;
		}
		while(!disponibles.esVacia())
		{
			ecuacion R=disponibles.raiz.clonar();
			CEM cadena=new CEM();
			disponibles.avanza();
			// Each chain searches its own clone of the pool taken after avanza, so its removals
			// never reach the shared pool.
			listaEc disponaux=disponibles.clonar();
			ConstruirCadena(cadena,R,disponaux);
		}
	}
	
	public void ConstruirCadena(CEM cadena,ecuacion R,listaEc disponibles)
	{
		cadena.anadeEc(R);
		listaVar porJustificar=new listaVar();
		variable auxvar=R.variables.raiz;
		while(auxvar!=null)
		{
			if(!auxvar.observada)
		  	porJustificar.anadeVar(auxvar.clonar());
		  	auxvar=auxvar.siguiente;
		}
		listaVar justificadas=new listaVar();
		Justificar(cadena,porJustificar,justificadas,disponibles);
	}
	
	public void Justificar(CEM cadena,listaVar porJustificar,listaVar justificadas,listaEc disponibles)
	{
		llamadasjustif++;
		if(porJustificar.esVacia())
		{
			if(!contiene(cadena))
			{
				numcadenas++;
				// numcadenas counts only stored chains, so the third chain kept is named CEM3.
				anadeCEM(cadena,"CEM"+numcadenas);
			}
		}
		else
		{
			variable v=porJustificar.raiz; 			//solo sacamos la primera
			ecuacion R1=disponibles.raiz;
			while(R1!=null) 	
			{
				if((R1.contieneVar(v))&&(!cadena.contieneEc(R1)))
				{
					// Each matching equation opens its own branch on cloned chain, pool and
					// variable sets, so sibling branches never see each other's additions.
					listaEc disponaux=disponibles.clonar();
					CEM cadenaux=cadena.clonar();
					listaVar justifaux=justificadas.clonar();
					listaVar porJustifaux=porJustificar.clonar();
					disponaux.borraEc(R1);
					cadenaux.anadeEc(R1);
					justifaux.anadeVar(v.clonar());
					variable auxvar=R1.variables.raiz;
					while(auxvar!=null)
					{
						if(!auxvar.observada && !justifaux.contieneVar(auxvar) && !porJustifaux.contieneVar(auxvar))
							porJustifaux.anadeVar(auxvar.clonar());
						auxvar=auxvar.siguiente;
					}

					porJustifaux.borraVar(v);
					Justificar(cadenaux,porJustifaux,justifaux,disponaux);

				}
				R1=R1.siguiente;
			}
		}
	}

	
	public void anadeCEM(CEM cadena,String nom)
	{
		cadena.nombre=nom;
		if(raiz==null)
		  raiz=cadena;
		else
		{
		  	CEM aux=raiz;
		  	while(aux.siguiente!=null)
		  	aux=aux.siguiente;
		  	aux.siguiente=cadena;
		}
	}
	
	/**
	 * The loop never sets contiene, so it scans every chain and nombre ends as the name of the
	 * last one matching cadena, or keeps its start value if none match.
	 */
	public String cadena(CEM cadena)
	{
		String nombre="";
		CEM aux=raiz;
		boolean contiene=false;
		while(aux!=null && !contiene)
			{
			 if(aux.longitud()==cadena.longitud())
			 {
			 	ecuacion auxec=cadena.raiz;
			 	boolean seguir=true;
			 	while(auxec!=null && seguir)
			 	{
				 seguir=aux.contieneEc(auxec);
				 auxec=auxec.siguiente;
				}
				if(auxec==null && seguir)
				nombre=aux.nombre;
			}
			aux=aux.siguiente;
	    }
	    return nombre;
	}
}

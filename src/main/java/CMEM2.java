/**
 * Builds models for one equation chain from the interpretations of its equations and keeps the
 * distinct ones in a linked list from raiz. ConstruirModelos starts one model per interpretation,
 * with its unobserved head and tail variables pending and its own equation removed from the unused
 * set. ConstruirModelo then recursively adds interpretations from unused equations whose head is
 * pending. A model is stored when nothing is pending and contiene finds no stored model with the
 * same interpretations; it records the chain name held in nomcad and the running call count llam.
 */
public class CMEM2
{
	descSist sistema;
	MEM raiz;
	String nomcad;
	/**
	 * Counts ConstruirModelo calls over the instance's lifetime; it is never reset between chains.
	 */
	int llam=0;

	public CMEM2(descSist sis)
	{
		sistema=sis;
	}

	private void anadeModelo(MEM m)
	{
		if(raiz==null)
		  raiz=m;
		else
		{
		  	MEM aux=raiz;
		  	while(aux.siguiente!=null)
		  	aux=aux.siguiente;
		  	aux.siguiente=m;
		}

	}

	public boolean ContieneCadena(CEM cad)
	{
		MEM auxmod=raiz;
		while(auxmod!=null)
		{
			if(auxmod.cadena.compareTo(cad.nombre)==0) return true;
			auxmod=auxmod.siguiente;
	    }
	    return false;
	}

	public void ConstruirModelos(CEM cadena)
	{
		nomcad=cadena.nombre;
		ecuacion auxec=cadena.raiz;
		while(auxec!=null)
		{
			interpretacion auxint=auxec.raiz;
			while(auxint!=null)
			{
				// inicializamos
				MEM modelo=new MEM();
				modelo.anadeInt(auxint.clonar());
				listaVar porJustificar=new listaVar();
				variable auxvar=auxint.cola.raiz;
				while(auxvar!=null)
				{
					if(!auxvar.observada) porJustificar.anadeVar(auxvar.clonar());
					auxvar=auxvar.siguiente;
				}
				auxvar=auxint.cabeza;
				if(!auxvar.observada)
					porJustificar.anadeVar(auxvar.clonar());
				listaVar justificadas=new listaVar();
				CEM auxcem=cadena.clonar();
				auxcem.borraEc(auxec);
				ConstruirModelo(modelo,auxcem,porJustificar,justificadas);
				auxint=auxint.siguiente;
		    }
			auxec=auxec.siguiente;
	    }
	}
	
	public void ConstruirModelo(MEM mm,CEM SinUsar,listaVar porJustificar,listaVar justificadas)
	{
		llam++;
		// Snapshots taken on entry let each interpretation tried below restart from the state this
		// call received.
		MEM mmAux=mm.clonar();
		CEM SinUsarAux=SinUsar.clonar();
		listaVar porJustificarAux=porJustificar.clonar();
		listaVar justificadasAux=justificadas.clonar();
		if(porJustificar.esVacia())
		{
			if(!contiene(mm))//lo anadimos
			{
				mm.cadena=nomcad;
				// Numbered by position, so with two models stored this one becomes MODELO 3.
				mm.nombre="MODELO "+(longitud()+1);
				mm.llamadas=llam;
				anadeModelo(mm);
		    }
		 }
		else
		{

			 ecuacion auxec=SinUsar.raiz;
			 while(auxec!=null)
			 {
			 	ecuacion S=auxec.clonar();
			 	boolean calcular=false;
			 	interpretacion auxint=S.raiz;
			 	// An equation is opened only at its first interpretation whose head is the first
			 	// pending variable; from there on, each interpretation is tried if its head is
			 	// pending at all.
			 	while(auxint!=null &&!calcular)
		    	{
			 		if(!porJustificar.esVacia())
			 			calcular=(porJustificar.raiz.nombre.compareTo(auxint.cabeza.nombre))==0;
			 		if(!calcular)
			 			auxint=auxint.siguiente;
		    	}
			 	if(calcular)
		    	{
				 while(auxint!=null)
				 {
				 	interpretacion interpClon=auxint.clonar();
					if(porJustificar.contieneVar(interpClon.cabeza))
					{
						if(!mm.contieneInt(interpClon))
						{	
							mm.anadeInt(interpClon);
						}
						SinUsar.borraEc(S);
						porJustificar.borraVar(interpClon.cabeza);
						variable auxvar2=interpClon.cola.raiz;
						while(auxvar2!=null)
						{
							if(!porJustificar.contieneVar(auxvar2) && !auxvar2.observada
								&& !justificadas.contieneVar(auxvar2))
								porJustificar.anadeVar(auxvar2.clonar());
							auxvar2=auxvar2.siguiente;
						}
						justificadas.anadeVar(interpClon.cabeza.clonar());
			      		ConstruirModelo(mm,SinUsar,porJustificar,justificadas);
			      	}
			      		// Restoring all four values after each interpretation keeps the branches
			      		// independent of one another.
			      		auxint=auxint.siguiente;
			      		mm=mmAux.clonar();
			      		SinUsar=SinUsarAux.clonar();
			      		porJustificar=porJustificarAux.clonar();
						justificadas=justificadasAux.clonar();
					}
				}
				auxec=auxec.siguiente;
		    }
		}
	}
	
	public int longitud()
	{
		MEM aux=raiz;
		int l=0;
		while(aux!=null)
		{
			l++;
			aux=aux.siguiente;
		}
		return l;
	}
	
	public boolean contiene(MEM modelo)
	{
		
		MEM aux=raiz;
		boolean contiene=false;
		while(aux!=null && !contiene)
			{
			 if(aux.longitud()==modelo.longitud())
			 {
			 	interpretacion auxint=modelo.raiz;
			 	boolean seguir=true;
			 	while(auxint!=null && seguir)
			 	{
				 seguir=aux.contieneInt(auxint);
				 auxint=auxint.siguiente;
				}
				if(auxint==null && seguir)
				contiene=true;
			}
			aux=aux.siguiente;
	    }
	    return contiene;
	}
}

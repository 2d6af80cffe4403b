import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* Descripción del sistema: sus componentes, cada uno con un modelo de
* ecuaciones, y sus variables observadas y no observadas.
* Se lee de un fichero XML con el elemento sistema tal como lo escribe
* CPCvall2.aXml2, ya sea la raíz o dentro de resultados.
*/

public class descSist
{
	String nombre;
	String nombreOnto;
	componente raiz=null;
	listaVar obs=new listaVar();
	listaVar noobs=new listaVar();

	/**
	 * Lists are read from the last element to the first and each one is put at the head, so they
	 * keep the file's order.
	 */
	public descSist(String fichero) throws IOException, SAXException
	{
		XmlDocument documento=XmlDocument.createXmlDocument(new File(fichero).toURI().toString(),false);
		Element sis=(Element)documento.getElementsByTagName("sistema").item(0);
		nombre=sis.getAttribute("nombre");
		nombreOnto=sis.getAttribute("nombre_onto");
		NodeList comps=sis.getElementsByTagName("componente");
		for(int i=comps.getLength()-1;i>=0;i--)
		{
			Element elecomp=(Element)comps.item(i);
			componente comp=new componente();
			comp.nombre=elecomp.getAttribute("nombre_com");
			comp.tipo=elecomp.getAttribute("tipo");
			comp.raiz=new modelo();
			NodeList ecs=elecomp.getElementsByTagName("ecuacion");
			for(int j=ecs.getLength()-1;j>=0;j--)
			{
				ecuacion ec=leeEcuacion((Element)ecs.item(j));
				ec.siguiente=comp.raiz.raiz;
				comp.raiz.raiz=ec;
			}
			comp.siguiente=raiz;
			raiz=comp;
		}
		leeVariables(sis,"obs",obs);
		leeVariables(sis,"noobs",noobs);
	}

	public componente raiz()
	{
		return raiz;
	}

	public String nombre()
	{
		return nombre;
	}

	/**
	 * Head and tail are clones of the equation's own variables, so they carry observada.
	 */
	private ecuacion leeEcuacion(Element eleec)
	{
		ecuacion ec=new ecuacion();
		ec.nombre=eleec.getAttribute("id");
		ec.tipo=eleec.getAttribute("tipo");
		NodeList vars=eleec.getElementsByTagName("variable");
		for(int i=0;i<vars.getLength();i++)
		{
			Element elevar=(Element)vars.item(i);
			variable v=new variable();
			v.nombre=elevar.getAttribute("nombre");
			v.observada=elevar.getAttribute("observada").equals("si");
			if(elevar.hasAttribute("tipo")) v.tipo=elevar.getAttribute("tipo");
			ec.variables.anadeVar(v);
		}
		NodeList ints=eleec.getElementsByTagName("interpretacion");
		for(int i=ints.getLength()-1;i>=0;i--)
		{
			Element eleint=(Element)ints.item(i);
			interpretacion inter=new interpretacion();
			inter.nombre=eleint.getAttribute("nombre");
			inter.tipo=eleint.getAttribute("tipo");
			inter.cabeza=busca(ec.variables,eleint.getAttribute("cabeza"));
			StringTokenizer cola=new StringTokenizer(eleint.getAttribute("cola"));
			while(cola.hasMoreTokens())
				inter.cola.anadeVar(busca(ec.variables,cola.nextToken()));
			inter.siguiente=ec.raiz;
			ec.raiz=inter;
		}
		return ec;
	}

	private variable busca(listaVar lista,String nom)
	{
		variable aux=lista.raiz;
		while(aux!=null && aux.nombre.compareTo(nom)!=0)
			aux=aux.siguiente;
		return (aux==null) ? null : aux.clonar();
	}

	private void leeVariables(Element sis,String etiqueta,listaVar lista)
	{
		NodeList grupo=sis.getElementsByTagName(etiqueta);
		if(grupo.getLength()>0)
		{
			NodeList vars=((Element)grupo.item(0)).getElementsByTagName("var");
			for(int i=0;i<vars.getLength();i++)
			{
				variable v=new variable();
				v.nombre=vars.item(i).getFirstChild().getNodeValue();
				lista.anadeVar(v);
			}
		}
	}
}

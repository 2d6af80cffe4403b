/**
* Componente del sistema, con sus modelos.
*/

public class componente
{
	String nombre;
	String tipo;
	modelo raiz=null;
	componente siguiente=null;
}

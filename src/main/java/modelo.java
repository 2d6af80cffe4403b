/**
* Modelo de comportamiento de un componente: sus ecuaciones.
*/

public class modelo
{
	ecuacion raiz=null;
	modelo siguiente=null;
}

/**
* Tipo de MEM.ciclos, que nada lee ni escribe.
*/

public class camino
{
}

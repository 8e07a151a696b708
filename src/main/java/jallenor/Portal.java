package jallenor;

public class Portal {
  // The two ends; each has has_portal and this portal's index.
  public Cell[] cells;
  
  public Portal(Cell a, Cell b){
    cells = new Cell[]{a, b};
  }
}

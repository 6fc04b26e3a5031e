/*
 * Builds the side layout of a jigsaw grid, where each piece gets left, top, right and bottom
 * values from PuzzlePiece's constants. generatePiecesForPuzzle lays templates on the outer ring,
 * forces flat outer sides, gives random sides to half the cells in a checkerboard, and then sets
 * the other cells' open sides to the opposite of the touching neighbour side. It is a lazily
 * created singleton holding the application context. At construction it receives its injected
 * fields through the application's component and fills a table of 81 sample pieces.
 */
package puzzle.shroomycorp.com.puzzle.manager;

import android.content.Context;

import java.util.Random;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.models.PuzzlePiece;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class PuzzleManager{
    private static PuzzleManager mInstance;
    public static final int pieceMinSize = 100;

    private Context mContext;
    private PuzzlePiece[] mPieces;

    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    /**
     * Keeps the application context rather than the caller's context.
     */
    public static PuzzleManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new PuzzleManager(context.getApplicationContext());
        }
        return mInstance;
    }

    private PuzzleManager(Context context){
        mContext = context;
            ((ApplicationController) context.getApplicationContext()).getAppComponent().inject(this);
            initPuzzles();
    }

    private void initPuzzles(){
        // 81 is 3 to the fourth power, one piece for every combination of the four side values -1,
        // 0 and 1. The index reads the four choices as base-3 digits with the first side most
        // significant: i=2, j=0, k=1, l=2 gives 54+0+3+2 = 59, a piece with sides 1, -1, 0, 1.
        mPieces = new PuzzlePiece[81];
        int[] pos = new int[]{-1,0,1};
        for(int i=0;i<3;i++){
            for(int j=0;j<3;j++){
                for(int k=0;k<3;k++){
                    for(int l=0;l<3;l++){
                        int index = i*3*3*3 + j * 3*3 + k*3 + l;
                        mPieces[index] = new PuzzlePiece(mContext,pos[i],pos[j],pos[k],pos[l]);
                    }
                }
            }
        }
    }

    public PuzzlePiece[] getPieces(){
        return mPieces;
    }

    /**
     * Puzzle's constructor gets the height before the width, and the piece count last, so a
     * 4-wide, 3-high puzzle passes 3, 4 and 12.
     */
    public Puzzle generatePuzzle(int widthPieces, int heightPieces, Picture picture) {
        PuzzlePiece[][] pieces = generatePiecesForPuzzle(widthPieces,heightPieces);
        return new Puzzle(heightPieces,widthPieces,pieces,picture,heightPieces*widthPieces);
    }

    /**
     * Lists 30 square piece counts for grids from 2x2 to 31x31. a and b rise together, so entry 0
     * is 4, entry 1 is 9 and entry 29 is 961.
     */
    public int[] getPuzzlePossiblities(){
        int[] possibilities = new int[30];
        int a=2;
        int b=2;
        for(int i=0;i<possibilities.length;i++){
            possibilities[i] = a * b;
            a++;
            b++;
        }
        return possibilities;
    }






    /**
     * Expects both sizes to be at least 1, since the ring loops index widthPieces-1 and
     * heightPieces-1. The result is indexed [x][y], column first, and every cell starts as an
     * all-wildcard piece that later steps replace or fill in.
     */
    public PuzzlePiece[][] generatePiecesForPuzzle(int widthPieces, int heightPieces){
        PuzzlePiece[][] pieces = new PuzzlePiece[widthPieces][heightPieces];
        for(int i=0;i<widthPieces;i++){
            for(int j=0;j<heightPieces;j++){
                pieces[i][j] = new PuzzlePiece(mContext,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD);
            }
        }

        // Top row (y=0). Template arguments are in the order left, top, right, bottom. The loops
        // overlap at the corners and the later loop sets the corner's final template; for example,
        // the right-column loop rewrites pieces[widthPieces-1][0] with the same flat top and
        // right.
        for(int i=0;i<widthPieces;i++){
            if(i==0){
                pieces[i][0] = findPuzzlePieceForSides(PuzzlePiece.FLAT,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD);
            } else if (i==widthPieces-1){
                pieces[i][0] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD);
            } else {
                pieces[i][0] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD);
            }
        }
        // Left column (x=0); its first entry rewrites the top-left corner with the same flat left
        // and top.
        for(int i=0;i<heightPieces;i++){
            if(i==0){
                pieces[0][i] = findPuzzlePieceForSides(PuzzlePiece.FLAT,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD);
            } else if (i==heightPieces-1){
                pieces[0][i] = findPuzzlePieceForSides(PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT);
            } else {
                pieces[0][i] = findPuzzlePieceForSides(PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD);
            }
        }

        for(int i=0;i<heightPieces;i++){
            if(i==0){
                pieces[widthPieces-1][i] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD);
            } else if (i==heightPieces-1){
                pieces[widthPieces-1][i] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.FLAT);
            } else {
                pieces[widthPieces-1][i] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.WILDCARD);
            }
        }

        // Bottom row, written last, so its two corner templates are the ones kept; they match what
        // the column loops set.
        for(int i=0;i<widthPieces;i++){
            if(i==0){
                pieces[i][heightPieces-1] = findPuzzlePieceForSides(PuzzlePiece.FLAT,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT);
            } else if (i==widthPieces-1){
                pieces[i][heightPieces-1] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT,PuzzlePiece.FLAT);
            } else {
                pieces[i][heightPieces-1] = findPuzzlePieceForSides(PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.WILDCARD,PuzzlePiece.FLAT);
            }
        }


        // Order matters. Borders go flat first so the random pass, which only touches wildcard
        // sides, leaves them alone. Random checkerboard cells come next, then the opposite-side
        // pass, which needs those neighbours already set.
        setBorder(pieces);
        randomizeCheckBoard(pieces);
        randomizePuzzlePieces(pieces);

        return pieces;
    }


    private void setBorder(PuzzlePiece[][] pieces){
        for(int x=0;x<pieces.length;x++){
            for(int y=0;y<pieces[x].length;y++){
                if(x==0){//left edge
                    pieces[x][y].setLeft(PuzzlePiece.FLAT);
                }else if (x==pieces.length-1){//right edge
                    pieces[x][y].setRight(PuzzlePiece.FLAT);
                }

                if(y==0){//top edge
                    pieces[x][y].setTop(PuzzlePiece.FLAT);
                }else if (y==pieces[x].length-1){//bottom edge
                    pieces[x][y].setBottom(PuzzlePiece.FLAT);
                }
            }
        }
    }

    private void randomizePuzzlePieces(PuzzlePiece[][] pieces) {
        findAndSetMandatorySides(pieces);
    }

    // Sets every still open side (999) to the opposite of the neighbouring side it touches
    private void findAndSetMandatorySides(PuzzlePiece[][] pieces){
        for(int x=0;x<pieces.length;x++){
            for(int y=0;y<pieces[x].length;y++){
                PuzzlePiece piece = pieces[x][y];

                // getPieceForIndices gives null past the grid edge, so outer sides are skipped. A
                // neighbouring side that is neither MALE nor FEMALE also leaves this side
                // unchanged.
                if(piece.getTop() == PuzzlePiece.WILDCARD){
                    PuzzlePiece secondPiece = getPieceForIndices(pieces,x,y-1);
                    if(secondPiece!=null){
                        if(secondPiece.getBottom()==PuzzlePiece.MALE){
                            piece.setTop(PuzzlePiece.FEMALE);
                        } else if (secondPiece.getBottom()==PuzzlePiece.FEMALE){
                            piece.setTop(PuzzlePiece.MALE);
                        }
                    }
                }

                if(piece.getLeft() == PuzzlePiece.WILDCARD){
                    PuzzlePiece secondPiece = getPieceForIndices(pieces,x-1,y);
                    if(secondPiece!=null){
                        if(secondPiece.getRight()==PuzzlePiece.MALE){
                            piece.setLeft(PuzzlePiece.FEMALE);
                        } else if (secondPiece.getRight()==PuzzlePiece.FEMALE){
                            piece.setLeft(PuzzlePiece.MALE);
                        }
                    }
                }

                if(piece.getBottom() == PuzzlePiece.WILDCARD){
                    PuzzlePiece secondPiece = getPieceForIndices(pieces,x,y+1);
                    if(secondPiece!=null){
                        if(secondPiece.getTop()==PuzzlePiece.MALE){
                            piece.setBottom(PuzzlePiece.FEMALE);
                        } else if (secondPiece.getTop()==PuzzlePiece.FEMALE){
                            piece.setBottom(PuzzlePiece.MALE);
                        }
                    }
                }


                if(piece.getRight() == PuzzlePiece.WILDCARD){
                    PuzzlePiece secondPiece = getPieceForIndices(pieces,x+1,y);
                    if(secondPiece!=null){
                        if(secondPiece.getLeft()==PuzzlePiece.FEMALE){
                            piece.setRight(PuzzlePiece.MALE);
                        } else if (secondPiece.getLeft()==PuzzlePiece.MALE){
                            piece.setRight(PuzzlePiece.FEMALE);
                        }
                    }
                }


            }
        }
    }



    // Gives random sides to every second piece in a checkerboard pattern
    private void randomizeCheckBoard(PuzzlePiece[][] pieces){
        Random random = new Random();
        for(int x=0;x<pieces.length;x++){
            // Starting y at x%2 and stepping by 2 visits only cells where x+y is even: column 0
            // gets rows 0, 2, 4…, column 1 gets rows 1, 3…. Each side-neighbour of such a cell has
            // odd x+y, so the later opposite-side pass finds the neighbours of unvisited cells
            // already given their sides.
            for(int y=x%2;y<pieces[x].length;y+=2){
                PuzzlePiece piece = pieces[x][y];

                if(piece.getLeft() == PuzzlePiece.WILDCARD){
                    // Only wildcard sides are randomised, so FLAT borders survive; nextBoolean
                    // picks MALE or FEMALE with equal chance.
                    piece.setLeft(random.nextBoolean()?PuzzlePiece.MALE:PuzzlePiece.FEMALE);
                }

                if(piece.getTop() == PuzzlePiece.WILDCARD){
                    piece.setTop(random.nextBoolean()?PuzzlePiece.MALE:PuzzlePiece.FEMALE);
                }

                if(piece.getRight() == PuzzlePiece.WILDCARD){
                    piece.setRight(random.nextBoolean()?PuzzlePiece.MALE:PuzzlePiece.FEMALE);
                }

                if(piece.getBottom() == PuzzlePiece.WILDCARD){
                    piece.setBottom(random.nextBoolean()?PuzzlePiece.MALE:PuzzlePiece.FEMALE);
                }

            }
        }
    }

    /**
     * Returns null for any index outside the grid, which callers treat as no neighbour.
     */
    private PuzzlePiece getPieceForIndices(PuzzlePiece[][] pieces, int x, int y) {
        if(x>=0 && x<pieces.length){
            if(y>=0 && y<pieces[x].length){
                return pieces[x][y];
            }
        }
        return null;
    }

    /**
     * Builds a new piece on every call rather than looking one up in the 81-piece table.
     */
    private PuzzlePiece findPuzzlePieceForSides(short left, short top, short right, short bottom){
        return new PuzzlePiece(mContext,left,top,right,bottom);
    }

    private void randomizeStartPositions(Puzzle puzzle){

    }
}

/*
 * Downloads the images the app needs before its welcome screen and reports progress to the view.
 * initialize casts the inherited view. initDownload then passes a runnable that opens the welcome
 * screen to downloadImages. downloadImages builds the full url list once with getImageList and
 * starts five downloads on it. Each progress callback goes through updateProgress, which counts
 * one image, sends the fraction to the view and, once the count reaches the list size, runs the
 * end runnable a single time. The counter and the finished flag are instance fields that are never
 * reset, so one presenter instance serves one load.
 */
package com.fennenex.core.initialload.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;

import java.util.ArrayList;
import java.util.List;

public class InitialLoadPresenterImpl extends CommonFragmentPresenterImpl implements InitialLoadPresenter {
    /**
     * Set in initialize and used by every other method, so initialize must run before any download
     * starts.
     */
    private InitialLoadView initialLoadView;

    final int MAXIDTEAM = 30;

    final int MAXTIENDAEQUIPACION = 10;
    final int MAXPACKS = 6;
    final int MAXEMPLOYEE = 6;
    final int MAXICONSLEVEL = 50;

    private final String LOG_TAG = "INITIALLOAD";
    /**
     * Callbacks counted so far across all five downloads.
     */
    private int downloadedImages = 0;
    /**
     * Becomes true after the end runnable has run, so any later callback returns at once and
     * changes nothing.
     */
    private boolean finished = false;

    @Override
    public void initialize() {
        // The inherited view must implement InitialLoadView, or this cast throws
        // ClassCastException.
        this.initialLoadView = (InitialLoadView) view;

        initDownload();
    }

    private void initDownload() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                initialLoadView.goToWelcome();
            }
        };
        downloadImages( runnable );
    }

    private void downloadImages(final Runnable onEnd) {
        // The list is built once and its size is taken before any download, so the total stays
        // fixed for every progress callback. The five calls below share the list as one queue
        // (each call removes the url it downloads), so every url is downloaded once.
        final List<String> imageList = getImageList();
        final int total = imageList.size();

        Runnable onProgress = new Runnable() {
            @Override
            public void run() {
                // Each call counts as one finished image against the fixed total.
                updateProgress( total, onEnd );
            }
        };

        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), imageList, onProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), imageList, onProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), imageList, onProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), imageList, onProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), imageList, onProgress);
    }

    private void updateProgress(int total, Runnable onEnd) {
        if( finished )
            return;
        downloadedImages++;

        // With 200 urls, the 50th callback gives 0.25 and the 200th gives 1.0. If total were 0,
        // float division would give Infinity, which also takes the end branch.
        float progreso = (downloadedImages * 1f) / total * 1f;

        if( progreso < 1f )
            initialLoadView.updateProgress( progreso );
        else {
            initialLoadView.updateProgress( 1f );

            // finished is only set when onEnd is not null. With a null onEnd, every callback at or
            // past the total reports 1 again.
            if( onEnd != null ) {
                onEnd.run();
                finished = true;
            }
        }
    }

    private List<String> getImageList(){
        ArrayList<Jugador> noticias = Usuario.getInstance().getPlantilla();

        List<String> list = new ArrayList<String>();

        ImageDownloader instance = ImageDownloader.getInstance();

        // nueva equipación
        for (int i = 0; i < noticias.size(); i++) {
            Jugador jugador = noticias.get(i);

            // This url is added for every player without a check. The two shirt urls below are
            // skipped when another player already produced the same url.
            String id = "r_" + jugador.getId() + ".png";

            list.add( Config.cdn.getFullName( id ) );
            if( !list.contains( ImageDownloader.getInstance().getDownloaderShirt().getUrl( jugador ) ) )
                list.add( ImageDownloader.getInstance().getDownloaderShirt().getUrl( jugador ) );
            if( !list.contains( ImageDownloader.getInstance().getDownloaderBackShirt().getUrl( jugador ) ) )
                list.add( ImageDownloader.getInstance().getDownloaderBackShirt().getUrl( jugador ) );
        }

        // Background
        int sponsorId = Config.id_franquicia;
        // All six backgrounds use the franchise id as the sponsor id.
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.Franchise, sponsorId ) );
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.Team, sponsorId ) );
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.Lineup, sponsorId ) );
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.ImprovePlayer, sponsorId ) );
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.City, sponsorId ) );
        list.add( instance.getDownloaderBg().getUrl( BackgroundDownloader.Section.Game, sponsorId ) );

        // Imagen del jugador del menu de inicio
        list.add( instance.getDownloaderPlayer().getUrl() );

        list.add( EmployeeDownloader.getUrl( 1, EmployeeDownloader.ImageType.Normal ) );
        list.add( EmployeeDownloader.getUrl( 2, EmployeeDownloader.ImageType.Normal ) );
        list.add( EmployeeDownloader.getUrl( 0, EmployeeDownloader.ImageType.Popup ) );
        list.add( EmployeeDownloader.getUrl( 1, EmployeeDownloader.ImageType.Popup ) );
        list.add( EmployeeDownloader.getUrl( 2, EmployeeDownloader.ImageType.Popup ) );
        list.add( EmployeeDownloader.getUrl( 1, EmployeeDownloader.ImageType.Mini, 1 ) );
        list.add( EmployeeDownloader.getUrl( 1, EmployeeDownloader.ImageType.Mini, 2 ) );
        list.add( EmployeeDownloader.getUrl( 2, EmployeeDownloader.ImageType.Mini, 1 ) );
        list.add( EmployeeDownloader.getUrl( 2, EmployeeDownloader.ImageType.Mini, 2 ) );

        // Team shirts 1 to 30 are added whatever the squad holds.
        for( int i=1; i<=MAXIDTEAM ; i++ ){
            String id = "shirt_" + i + ".png";

            String newImageUrl = Config.cdn.getFullName( id );

            list.add( newImageUrl );
        }

        // llamada para coger la lista de todoslos niveles
        for( int i=1; i<=MAXICONSLEVEL; i++ ){

            String url = instance.getDownloaderLevel().getUrl(i);

            list.add( url );
        }

        // mega pack
        String id = "boxshield_mega.png";
        list.add( Config.cdn.getFullName( id) );

        // packs
        for( int i=1; i<=MAXPACKS ; i++ ){
            id = "boxshield_pack" + i + ".png";

            String newImageUrl = Config.cdn.getFullName( id );

            list.add( newImageUrl );
        }

        // equipación
        for( int i=1; i<=MAXTIENDAEQUIPACION ; i++ ){
            String newImageUrl = Config.cdn.getFullName( "directiva_equipamiento.imagen." + i + ".jpg" );

            list.add( newImageUrl );
        }

        // entrenamientos
        for( int i=1; i<=10 ; i++ ){
            String newImageUrl = Config.cdn.getFullName( "directiva_general.imagen." + i + ".jpg" );

            list.add( newImageUrl );
        }

        // imagen de la tienda de equipación
        list.add( Config.cdn.getFullName("img_tienda_default.jpg") );

        // The franchise id is padded to two digits, so 7 gives home_subheader_logo_07.png and 12
        // gives home_subheader_logo_12.png.
        String newUrl = Config.cdn.getFullName("home_subheader_logo_" + ((Config.id_franquicia<10)?"0":"") + Config.id_franquicia + ".png");
        list.add( newUrl );


        // Besides the one to three urls per player, the list holds 125 fixed entries: 6
        // backgrounds, 1 menu player, 9 employee images, 30 shirts, 50 levels, 7 packs, 20 store
        // images, 1 store default and 1 logo. This makes the total in downloadImages at least 125.
        return list;
    }
}
